/*
 * Holds a chance plus a damage range and a heal range, exposed through getters only. No setters
 * exist, so a CriticalHit never changes after construction.
 */
package ct.ajneb97.model.estructura;

/**
 * Chance is a percentage with one decimal; the values replace the upgrade's range on a critical.
 */
public class CriticalHit {
    private double chance;
    /**
     * The constructor stores each value as given and checks nothing, so each min/max pair comes
     * out exactly as it was passed in.
     */
    private double minDamage;
    private double maxDamage;
    private double minHeal;
    private double maxHeal;

    public CriticalHit(double chance, double minDamage, double maxDamage, double minHeal, double maxHeal) {
        this.chance = chance;
        this.minDamage = minDamage;
        this.maxDamage = maxDamage;
        this.minHeal = minHeal;
        this.maxHeal = maxHeal;
    }

    public double getChance() {
        return chance;
    }

    public double getMinDamage() {
        return minDamage;
    }

    public double getMaxDamage() {
        return maxDamage;
    }

    public double getMinHeal() {
        return minHeal;
    }

    public double getMaxHeal() {
        return maxHeal;
    }
}
