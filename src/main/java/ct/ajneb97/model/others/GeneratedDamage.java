/*
 * Holds the damage or heal range for one turret shot, with flags for whether it damages and
 * whether it came from a critical hit. The static generateDamage picks that range. It rolls the
 * upgrade's critical hit first, and uses the upgrade's normal range only when no critical hit is
 * configured or the roll misses. Turrets whose target type is ALLIES get heal values with isDamage
 * false, and every other target type gets damage values.
 */
package ct.ajneb97.model.others;

import ct.ajneb97.model.estructura.CriticalHit;
import ct.ajneb97.model.estructura.TargetType;
import ct.ajneb97.model.estructura.Turret;
import ct.ajneb97.model.estructura.TurretUpgrade;

import java.util.Random;

public class GeneratedDamage {
    private double minValue;
    private double maxValue;
    private boolean isDamage;
    private boolean isCritical;

    public GeneratedDamage(double minValue, double maxValue, boolean isDamage, boolean isCritical) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.isDamage = isDamage;
        this.isCritical = isCritical;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public boolean isCritical() {
        return isCritical;
    }

    public void setCritical(boolean critical) {
        isCritical = critical;
    }

    public boolean isDamage() {
        return isDamage;
    }

    public void setDamage(boolean damage) {
        isDamage = damage;
    }

    /**
     * Builds a new Random on each call. turretUpgrade must be non-null, and the turret's target
     * type is compared by calling equals on it, so that value must be non-null as well.
     */
    public static GeneratedDamage generateDamage(Turret turret, TurretUpgrade turretUpgrade){
        double minValue = 0;
        double maxValue = 0;
        boolean isDamage = true;
        boolean isCritical = false;
        CriticalHit criticalHit = turretUpgrade.getCriticalHit();
        if(criticalHit != null){
            // Chance is a percentage with one decimal; times 10 it matches the 0-999 roll, so a
            // chance of 12.5 gives a weight of 125, hit by 125 of the 1000 rolls.
            double weight = criticalHit.getChance()*10;
            int rollPoint = new Random().nextInt(1000); //0-100 con 1 decimal
            // A chance of 0 or less never hits, because the roll is never negative. A chance of
            // 100 or more always hits, because the roll never exceeds 999.
            if(rollPoint < weight){
                isCritical = true;
                if(turret.getTargetType().equals(TargetType.ALLIES)) {
                    // Configured values are multiplied by 100 here and in the normal branch, so a
                    // min heal of 1.5 is stored as 150.0.
                    minValue = criticalHit.getMinHeal()*100;
                    maxValue = criticalHit.getMaxHeal()*100;
                    isDamage = false;
                }else {
                    minValue = criticalHit.getMinDamage()*100;
                    maxValue = criticalHit.getMaxDamage()*100;
                }
            }
        }

        // Reached when there is no critical hit or the roll missed; a successful critical roll has
        // already filled the range and leaves this skipped.
        if(!isCritical){
            if(turret.getTargetType().equals(TargetType.ALLIES)) {
                minValue = turretUpgrade.getMinHeal()*100;
                maxValue = turretUpgrade.getMaxHeal()*100;
                isDamage = false;
            }else {
                minValue = turretUpgrade.getMinDamage() * 100;
                maxValue = turretUpgrade.getMaxDamage() * 100;
            }
        }

        // The same min and max are returned as computed; nothing here checks that min is not above
        // max.
        return new GeneratedDamage(minValue,maxValue,isDamage,isCritical);
    }
}
