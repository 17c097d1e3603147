package ct.ajneb97.model.estructura;

/**
 * Type is "potion_effect: NAME;LEVEL", "set_on_fire", "knockback: FORCE" or "freeze". The name
 * is the key in the turret file, used in %action_<name>_...% placeholders.
 */
public class UpgradeAction {
    private String name;
    private String type;
    private double probability;
    private int duration;

    public UpgradeAction(String name, String type, double probability, int duration) {
        this.name = name;
        this.type = type;
        this.probability = probability;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public double getProbability() {
        return probability;
    }

    public int getDuration() {
        return duration;
    }
}
