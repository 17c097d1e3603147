/*
 * Holds the numbers and items for one level of a turret type: timing, range, damage and healing,
 * accuracy, target count, ammo, costs, actions and custom items. It is a plain holder with a
 * getter and setter for every field, and the constructor stores lists and items as passed without
 * copying them. Turret keeps these objects in a list and finds them by list position, so the level
 * field plays no part in that lookup.
 */
package ct.ajneb97.model.estructura;

import java.util.ArrayList;

public class TurretUpgrade {
    /**
     * Not read by Turret.getUpgrade, which picks upgrades by their position in the list.
     */
    private int level;
    /**
     * Seconds between volleys. TurretCooldown turns it into a timer period of speed times 20
     * ticks, truncated.
     */
    private double speed;
    /**
     * Half-width of the entity search box around the aim point on each axis; target selection
     * never compares distance against it.
     */
    private double range;
    private double minDamage;
    private double maxDamage;
    private double minHeal;
    private double maxHeal;
    /**
     * Hit chance as a percentage. TurretCooldown compares it times 100 against a roll from 0 to
     * 10000, and a value of 0 skips the roll, so every shot then lands on the target.
     */
    private int accuracy;
    private int health;
    private int moneyCost;
    /**
     * Number of selection passes per volley, so at most this many targets are shot. Only one ammo
     * unit is spent per volley, however many targets are hit.
     */
    private int maxTargets;
    private int maxAmmo;
    private double splashRadius;
    private String entityDamageReduction;
    private double shieldReduction;
    private ArrayList<UpgradeAction> actions;
    private ArrayList<UpgradeItemCost> itemCost;
    private CriticalHit criticalHit;
    private TurretItem customUpgradeItem;
    private TurretItem customBlockItem;
    /**
     * The heal bounds come after splashRadius and maxAmmo comes last, unlike the field order, so
     * callers must follow this signature.
     */
    public TurretUpgrade(int level, double speed, double range, double minDamage, double maxDamage, int accuracy,
                         int health, int moneyCost, int maxTargets, double splashRadius,double minHeal,double maxHeal,
                         String entityDamageReduction, double shieldReduction, ArrayList<UpgradeAction> actions,
                         ArrayList<UpgradeItemCost> itemCost, TurretItem customUpgradeItem, TurretItem customBlockItem,
                         CriticalHit criticalHit, int maxAmmo){
        this.level = level;
        this.speed = speed;
        this.range = range;
        this.minDamage = minDamage;
        this.maxDamage = maxDamage;
        this.minHeal = minHeal;
        this.maxHeal = maxHeal;
        this.accuracy = accuracy;
        this.health = health;
        this.moneyCost = moneyCost;
        this.maxTargets = maxTargets;
        this.splashRadius = splashRadius;
        this.entityDamageReduction = entityDamageReduction;
        this.shieldReduction = shieldReduction;
        this.actions = actions;
        this.itemCost = itemCost;
        this.customUpgradeItem = customUpgradeItem;
        this.customBlockItem = customBlockItem;
        this.criticalHit = criticalHit;
        this.maxAmmo = maxAmmo;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getRange() {
        return range;
    }

    public void setRange(double range) {
        this.range = range;
    }

    public double getMinDamage() { return minDamage; }

    public void setMinDamage(double minDamage) { this.minDamage = minDamage; }

    public double getMaxDamage() {
        return maxDamage;
    }

    public void setMaxDamage(double maxDamage) {
        this.maxDamage = maxDamage;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public int getMoneyCost() {
        return moneyCost;
    }

    public void setMoneyCost(int moneyCost) {
        this.moneyCost = moneyCost;
    }

    public int getMaxTargets() {
        return maxTargets;
    }

    public void setMaxTargets(int maxTargets) {
        this.maxTargets = maxTargets;
    }

    public double getSplashRadius() {
        return splashRadius;
    }

    public void setSplashRadius(double splashRadius) {
        this.splashRadius = splashRadius;
    }

    public double getMinHeal() {
        return minHeal;
    }

    public void setMinHeal(double minHeal) {
        this.minHeal = minHeal;
    }

    public double getMaxHeal() {
        return maxHeal;
    }

    public void setMaxHeal(double maxHeal) {
        this.maxHeal = maxHeal;
    }

    public ArrayList<UpgradeAction> getActions() {
        return actions;
    }

    public void setActions(ArrayList<UpgradeAction> actions) {
        this.actions = actions;
    }

    public ArrayList<UpgradeItemCost> getItemCost() {
        return itemCost;
    }

    public void setItemCost(ArrayList<UpgradeItemCost> itemCost) {
        this.itemCost = itemCost;
    }

    public String getEntityDamageReduction() {
        return entityDamageReduction;
    }

    public void setEntityDamageReduction(String entityDamageReduction) {
        this.entityDamageReduction = entityDamageReduction;
    }

    public double getShieldReduction() {
        return shieldReduction;
    }

    public void setShieldReduction(double shieldReduction) {
        this.shieldReduction = shieldReduction;
    }

    public TurretItem getCustomUpgradeItem() {
        return customUpgradeItem;
    }

    public void setCustomUpgradeItem(TurretItem customUpgradeItem) {
        this.customUpgradeItem = customUpgradeItem;
    }

    public TurretItem getCustomBlockItem() {
        return customBlockItem;
    }

    public void setCustomBlockItem(TurretItem customBlockItem) {
        this.customBlockItem = customBlockItem;
    }

    public CriticalHit getCriticalHit() {
        return criticalHit;
    }

    public void setCriticalHit(CriticalHit criticalHit) {
        this.criticalHit = criticalHit;
    }

    public int getMaxAmmo() {
        return maxAmmo;
    }

    public void setMaxAmmo(int maxAmmo) {
        this.maxAmmo = maxAmmo;
    }
}
