/*
 * Holds one turret type's configuration: structure, shooting and targeting modes, effects,
 * holograms, crafting recipes, defaults for new placements and an ordered list of per-level
 * upgrades. The constructor stores every value as passed, lists included, so callers that keep
 * those lists share them with this object, and the getters return the same lists. Most fields have
 * setters, but the attack and enabled defaults, the default priority, the minimum attack distance,
 * the activation delay, the liquid flag, the hologram offset and the critical-hit hologram have
 * only getters and are fixed after construction. The level lookups map 1-based levels onto the
 * upgrade list.
 */
package ct.ajneb97.model.estructura;

import java.util.ArrayList;
import java.util.List;

public class Turret {
    private String name;
    private String alias;
    /**
     * TurretCooldown uses the size of this list as the structure's height when it places the aim
     * point.
     */
    private List<String> structure;
    private ShootType shootType;
    private TargetType targetType;
    private TurretEffect shootEffect;
    private TurretEffect impactEffect;
    private boolean requireAmmunition;
    /**
     * Ordered by level, so index 0 holds level 1. getUpgrade and getNextUpgrade depend on this
     * order, not on each upgrade's own level field.
     */
    private ArrayList<TurretUpgrade> turretUpgrades;
    private int healthRecovery;
    /**
     * During target selection, entities at or closer than this distance to the aim point are
     * skipped.
     */
    private double minAttackDistance;
    private double hologramVerticalOffset;
    private int activationDelay;
    /**
     * When true, water and lava do not block line of sight in either of TurretCooldown's checks.
     */
    private boolean shootThroughLiquids;
    private List<String> hologram;
    private List<String> hitHologram;
    private List<String> hitHologramCriticalHit;
    private boolean attackPlayersDefault;
    private boolean attackMonstersDefault;
    private boolean attackAnimalsDefault;
    private boolean attackOthersDefault;
    private boolean enabledDefault;
    private TurretAttackPriority attackPriorityDefault;
    private ArrayList<TurretItem> turretItems;
    private TurretCraft blockCraft;
    private TurretCraft ammunitionCraft;
    /**
     * The parameter order differs from the field order; for example requireAmmunition comes after
     * ammunitionCraft, and minAttackDistance is near the end. Callers must follow this signature.
     */
    public Turret(String name, String alias, List<String> structure, ShootType shootType, TargetType targetType,
                  TurretEffect shootEffect, TurretEffect impactEffect, ArrayList<TurretUpgrade> turretUpgrades,
                  ArrayList<TurretItem> turretItems, TurretCraft blockCraft, TurretCraft ammunitionCraft,
                  boolean requireAmmunition, List<String> hologram, List<String> hitHologram, int healthRecovery,
                  boolean attackPlayersDefault, boolean attackMonstersDefault, boolean attackAnimalsDefault, boolean attackOthersDefault,
                  TurretAttackPriority attackPriorityDefault, double hologramVerticalOffset, List<String> hitHologramCriticalHit,
                  boolean enabledDefault, double minAttackDistance,
                  int activationDelay, boolean shootThroughLiquids){
        this.name = name;
        this.alias = alias;
        this.structure = structure;
        this.shootType = shootType;
        this.targetType = targetType;
        this.shootEffect = shootEffect;
        this.impactEffect = impactEffect;
        this.turretUpgrades = turretUpgrades;
        this.blockCraft = blockCraft;
        this.ammunitionCraft = ammunitionCraft;
        this.turretItems = turretItems;
        this.requireAmmunition = requireAmmunition;
        this.hologram = hologram;
        this.hitHologram = hitHologram;
        this.healthRecovery = healthRecovery;
        this.attackPlayersDefault = attackPlayersDefault;
        this.attackMonstersDefault = attackMonstersDefault;
        this.attackAnimalsDefault = attackAnimalsDefault;
        this.attackOthersDefault = attackOthersDefault;
        this.attackPriorityDefault = attackPriorityDefault;
        this.hologramVerticalOffset = hologramVerticalOffset;
        this.hitHologramCriticalHit = hitHologramCriticalHit;
        this.enabledDefault = enabledDefault;
        this.minAttackDistance = minAttackDistance;
        this.activationDelay = activationDelay;
        this.shootThroughLiquids = shootThroughLiquids;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public List<String> getStructure() {
        return structure;
    }

    public void setStructure(List<String> structure) {
        this.structure = structure;
    }

    public ShootType getShootType() {
        return shootType;
    }

    public void setShootType(ShootType shootType) {
        this.shootType = shootType;
    }

    public TargetType getTargetType() {
        return targetType;
    }

    public void setTargetType(TargetType targetType) {
        this.targetType = targetType;
    }

    public TurretEffect getShootEffect() {
        return shootEffect;
    }

    public void setShootEffect(TurretEffect shootEffect) {
        this.shootEffect = shootEffect;
    }

    public TurretEffect getImpactEffect() {
        return impactEffect;
    }

    public void setImpactEffect(TurretEffect impactEffect) {
        this.impactEffect = impactEffect;
    }

    public ArrayList<TurretUpgrade> getTurretUpgrades() {
        return turretUpgrades;
    }

    public void setTurretUpgrades(ArrayList<TurretUpgrade> turretUpgrades) {
        this.turretUpgrades = turretUpgrades;
    }

    public TurretCraft getBlockCraft() {
        return blockCraft;
    }

    public void setBlockCraft(TurretCraft blockCraft) {
        this.blockCraft = blockCraft;
    }

    public TurretCraft getAmmunitionCraft() {
        return ammunitionCraft;
    }

    public void setAmmunitionCraft(TurretCraft ammunitionCraft) {
        this.ammunitionCraft = ammunitionCraft;
    }

    public ArrayList<TurretItem> getTurretItems() {
        return turretItems;
    }

    public void setTurretItems(ArrayList<TurretItem> turretItems) {
        this.turretItems = turretItems;
    }

    public boolean isRequireAmmunition() {
        return requireAmmunition;
    }

    public void setRequireAmmunition(boolean requireAmmunition) {
        this.requireAmmunition = requireAmmunition;
    }

    public List<String> getHologram() {
        return hologram;
    }

    public void setHologram(List<String> hologram) {
        this.hologram = hologram;
    }

    public List<String> getHitHologram() {
        return hitHologram;
    }

    public void setHitHologram(List<String> hitHologram) {
        this.hitHologram = hitHologram;
    }

    public int getHealthRecovery() {
        return healthRecovery;
    }

    public void setHealthRecovery(int healthRecovery) {
        this.healthRecovery = healthRecovery;
    }

    public boolean isAttackPlayersDefault() {
        return attackPlayersDefault;
    }

    public boolean isAttackMonstersDefault() {
        return attackMonstersDefault;
    }

    public boolean isAttackAnimalsDefault() {
        return attackAnimalsDefault;
    }

    public boolean isAttackOthersDefault() {
        return attackOthersDefault;
    }

    public TurretAttackPriority getAttackPriorityDefault() {
        return attackPriorityDefault;
    }

    public double getHologramVerticalOffset() {
        return hologramVerticalOffset;
    }

    public List<String> getHitHologramCriticalHit() {
        return hitHologramCriticalHit;
    }

    public boolean isEnabledDefault() {
        return enabledDefault;
    }

    /**
     * Returns the first item whose type equals the given one, or null when none matches.
     */
    public TurretItem getTurretItemByType(TurretItemType type){
        for(TurretItem item : turretItems) {
            if(item.getType().equals(type)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Levels are 1-based: with three upgrades, level 3 gives index 2, while 0 or 4 give null,
     * which callers must handle. An empty list gives null for every level.
     */
    public TurretUpgrade getUpgrade(int level){
        if(level < 1 || level > turretUpgrades.size()){
            return null;
        }
        return turretUpgrades.get(level - 1);
    }

    /**
     * Returns the upgrade one level above the given one, found at index level. With three
     * upgrades, level 2 gives level 3's upgrade, and level 3, the top, gives null, so null means
     * there is no further upgrade. An empty list gives null for any level.
     */
    public TurretUpgrade getNextUpgrade(int level){
        if(level < 1 || level > turretUpgrades.size() - 1){
            return null;
        }
        return turretUpgrades.get(level);
    }

    public double getMinAttackDistance() {
        return minAttackDistance;
    }

    public int getActivationDelay() {
        return activationDelay;
    }

    public boolean isShootThroughLiquids() {
        return shootThroughLiquids;
    }
}
