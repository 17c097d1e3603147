/*
 * Holds three fixed armor-durability settings passed to the constructor, with getters and no
 * setters.
 */
package ct.ajneb97.configs.others;

public class ConfigArmorDurability {
    private boolean enabled;
    /**
     * Given as a double, so it can hold fractional damage values.
     */
    private double minDamageToReduceDurability;
    private boolean reduceDurabilityOneArmorSlotPerHit;

    public ConfigArmorDurability(boolean enabled, double minDamageToReduceDurability, boolean reduceDurabilityOneArmorSlotPerHit) {
        this.enabled = enabled;
        this.minDamageToReduceDurability = minDamageToReduceDurability;
        this.reduceDurabilityOneArmorSlotPerHit = reduceDurabilityOneArmorSlotPerHit;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public double getMinDamageToReduceDurability() {
        return minDamageToReduceDurability;
    }

    public boolean isReduceDurabilityOneArmorSlotPerHit() {
        return reduceDurabilityOneArmorSlotPerHit;
    }
}
