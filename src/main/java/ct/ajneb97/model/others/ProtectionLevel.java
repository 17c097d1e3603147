/*
 * Holds six protection figures for one target: four integer protection levels, each for a
 * different kind of damage source, and two double armor values. It has no logic of its own. The
 * constructor sets every field, and each setter replaces one field without checks, so callers
 * decide the ranges and how the values combine.
 */
package ct.ajneb97.model.others;

public class ProtectionLevel {

    private int protectionProjectileLevel;
    private int protectionEnvironmentalLevel;
    private int protectionExplosionsLevel;
    private int protectionFireLevel;
    /**
     * Unlike the levels, armor and toughness are doubles, so fractional values are kept exactly as
     * given.
     */
    private double armor;
    private double armorToughness;

    /**
     * Arguments come in the order projectile, environmental, explosions, fire, then armor and
     * armor toughness. The four ints share a type, so swapping two of them still compiles and
     * silently mixes up the levels.
     */
    public ProtectionLevel(int protectionProjectileLevel, int protectionEnvironmentalLevel, int protectionExplosionsLevel,
                           int protectionFireLevel,double armor,double armorToughness) {
        this.protectionProjectileLevel = protectionProjectileLevel;
        this.protectionEnvironmentalLevel = protectionEnvironmentalLevel;
        this.protectionExplosionsLevel = protectionExplosionsLevel;
        this.protectionFireLevel = protectionFireLevel;
        this.armor = armor;
        this.armorToughness = armorToughness;
    }

    public int getProtectionProjectileLevel() {
        return protectionProjectileLevel;
    }

    public void setProtectionProjectileLevel(int protectionProjectileLevel) {
        this.protectionProjectileLevel = protectionProjectileLevel;
    }

    public int getProtectionEnvironmentalLevel() {
        return protectionEnvironmentalLevel;
    }

    public void setProtectionEnvironmentalLevel(int protectionEnvironmentalLevel) {
        this.protectionEnvironmentalLevel = protectionEnvironmentalLevel;
    }

    public int getProtectionExplosionsLevel() {
        return protectionExplosionsLevel;
    }

    public void setProtectionExplosionsLevel(int protectionExplosionsLevel) {
        this.protectionExplosionsLevel = protectionExplosionsLevel;
    }

    public int getProtectionFireLevel() {
        return protectionFireLevel;
    }

    public void setProtectionFireLevel(int protectionFireLevel) {
        this.protectionFireLevel = protectionFireLevel;
    }

    public double getArmor() {
        return armor;
    }

    public void setArmor(double armor) {
        this.armor = armor;
    }

    public double getArmorToughness() {
        return armorToughness;
    }

    public void setArmorToughness(double armorToughness) {
        this.armorToughness = armorToughness;
    }
}
