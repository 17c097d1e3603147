/*
 * Reads the main config.yml into cached fields that the rest of the plugin queries through
 * getters. configurar fetches the plugin's config, runs the legacy rewrite first on a first run on
 * a legacy server, and then copies each setting. Setters change only the cached value and not the
 * file, and the next configurar call overwrites them from the config.
 */
package ct.ajneb97.configs;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.configs.others.ConfigArmorDurability;
import ct.ajneb97.utils.UtilsOthers;

import java.util.List;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;

public class MainConfigManager {

    private ComplexTurrets plugin;

    private boolean hitHolograms;
    private boolean informationHolograms;
    private boolean informationHologramsAlwaysVisible;
    private boolean enableTurretsOnlyWhenOwnerIsOnline;
    private boolean allyProtection;
    private boolean ignoreDamageToInvisiblePlayers;
    private boolean shootThroughLiquids;
    private boolean wallsBetterCheck;
    private boolean blockMobDropOnTurretKill;
    private boolean removeArrowsOnTurretDamage;
    private int hitHologramsDisappearTime;
    private int turretBlocksNearbyMinDistance;
    private ConfigArmorDurability configArmorDurability;
    private int defaultMaxAmmo;
    private boolean forceParticles;
    private String turretDamageBow;
    private String turretDamageCrossbow;
    private String turretDamageExplosions;
    private List<String> turretAmmoItemLore;
    /**
     * Set by the constructor and cleared inside checkAndFix, so configurar triggers the legacy
     * rewrite at most once for this instance.
     */
    private boolean firstTime;

    /**
     * firstTime comes from the caller; ConfigsManager passes its own flag straight through.
     */
    public MainConfigManager(ComplexTurrets plugin, boolean firstTime){
        this.plugin = plugin;
        this.firstTime = firstTime;
    }

    public void configurar(){
        FileConfiguration config = plugin.getConfig();

        // The rewrite changes the config object in place and saves it before any setting is
        // copied.
        if(this.firstTime && UtilsOthers.isLegacy()){
            checkAndFix(config);
        }

        // When a key is missing from both the file and the defaults, Bukkit returns false for
        // getBoolean, 0 for getInt and getDouble, null for getString and an empty list for
        // getStringList.
        this.hitHolograms = config.getBoolean("hit_holograms");
        this.informationHolograms = config.getBoolean("information_holograms");
        this.informationHologramsAlwaysVisible = config.getBoolean("information_holograms_always_visible");
        this.enableTurretsOnlyWhenOwnerIsOnline = config.getBoolean("enable_turrets_only_when_owner_is_online");
        this.allyProtection = config.getBoolean("ally_protection");
        this.ignoreDamageToInvisiblePlayers = config.getBoolean("ignore_damage_to_invisible_players");
        this.shootThroughLiquids = config.getBoolean("shoot_through_liquids");
        this.wallsBetterCheck = config.getBoolean("walls_better_check");
        this.hitHologramsDisappearTime = config.getInt("hit_holograms_disappear_time");
        // The three turret damage settings are kept as raw strings, and this class does not parse
        // them.
        this.turretDamageBow = config.getString("turret_damage.bow");
        this.turretDamageCrossbow = config.getString("turret_damage.crossbow");
        this.turretDamageExplosions = config.getString("turret_damage.explosions");
        // Only the ammo item's lore is cached here; other item settings stay in the config object.
        this.turretAmmoItemLore = config.getStringList("items.turret_ammo_item.lore");
        this.blockMobDropOnTurretKill = config.getBoolean("block_mob_drop_on_turret_kill");
        this.turretBlocksNearbyMinDistance = config.getInt("turret_blocks_nearby_min_distance");
        this.defaultMaxAmmo = config.getInt("default_max_ammo");
        this.removeArrowsOnTurretDamage = config.getBoolean("remove_arrows_on_turret_damage");
        this.forceParticles = config.getBoolean("force_particles");

        // A new ConfigArmorDurability is built on every configurar call, so a reload replaces the
        // object, and this class never changes the previous one.
        this.configArmorDurability = new ConfigArmorDurability(config.getBoolean("armor_durability.enabled"),
                config.getDouble("armor_durability.min_damage_to_reduce_durability"),
                config.getBoolean("armor_durability.reduce_durability_one_armor_slot_per_hit"));
    }

    /**
     * Rewrites the config for legacy servers. Both sound settings are set unconditionally to the
     * legacy values given below. Under items, any id, id_enabled or id_disabled that holds one of
     * the three modern names checked here is replaced with its legacy name:data string. It then
     * saves through plugin.saveConfig and clears firstTime.
     */
    public void checkAndFix(FileConfiguration config){
        config.set("turret_destroy_sound","ANVIL_BREAK;10;1");
        config.set("turret_upgrade_sound","LEVEL_UP;10;1.5");

        //Check items
        Set<String> items = config.getConfigurationSection("items").getKeys(false);
        // Only the exact modern names compared below are changed; any other id is left as it is.
        for(String itemName : items){
            if(config.contains("items."+itemName+".id")){
                String id = config.getString("items."+itemName+".id");
                if(id.equals("PLAYER_HEAD")) {
                    config.set("items."+itemName+".id","SKULL_ITEM:3");
                }
            }
            if(config.contains("items."+itemName+".id_enabled")){
                String idEnabled = config.getString("items."+itemName+".id_enabled");
                if(idEnabled.equals("GREEN_TERRACOTTA")) {
                    config.set("items."+itemName+".id_enabled","STAINED_CLAY:5");
                }
            }
            if(config.contains("items."+itemName+".id_disabled")){
                String idDisabled = config.getString("items."+itemName+".id_disabled");
                if(idDisabled.equals("RED_TERRACOTTA")) {
                    config.set("items."+itemName+".id_disabled","STAINED_CLAY:14");
                }
            }
        }

        plugin.saveConfig();

        this.firstTime = false;
    }

    public boolean isInformationHolograms() {
        return informationHolograms;
    }

    public void setInformationHolograms(boolean informationHolograms) {
        this.informationHolograms = informationHolograms;
    }

    public boolean isEnableTurretsOnlyWhenOwnerIsOnline() {
        return enableTurretsOnlyWhenOwnerIsOnline;
    }

    public void setEnableTurretsOnlyWhenOwnerIsOnline(boolean enableTurretsOnlyWhenOwnerIsOnline) {
        this.enableTurretsOnlyWhenOwnerIsOnline = enableTurretsOnlyWhenOwnerIsOnline;
    }


    public boolean isAllyProtection() {
        return allyProtection;
    }

    public void setAllyProtection(boolean allyProtection) {
        this.allyProtection = allyProtection;
    }

    public boolean isIgnoreDamageToInvisiblePlayers() {
        return ignoreDamageToInvisiblePlayers;
    }

    public void setIgnoreDamageToInvisiblePlayers(boolean ignoreDamageToInvisiblePlayers) {
        this.ignoreDamageToInvisiblePlayers = ignoreDamageToInvisiblePlayers;
    }

    public boolean isShootThroughLiquids() {
        return shootThroughLiquids;
    }

    public void setShootThroughLiquids(boolean shootThroughLiquids) {
        this.shootThroughLiquids = shootThroughLiquids;
    }

    public boolean isWallsBetterCheck() {
        return wallsBetterCheck;
    }

    public void setWallsBetterCheck(boolean wallsBetterCheck) {
        this.wallsBetterCheck = wallsBetterCheck;
    }

    public boolean isHitHolograms() {
        return hitHolograms;
    }

    public void setHitHolograms(boolean hitHolograms) {
        this.hitHolograms = hitHolograms;
    }

    public int getHitHologramsDisappearTime() {
        return hitHologramsDisappearTime;
    }

    public void setHitHologramsDisappearTime(int hitHologramsDisappearTime) {
        this.hitHologramsDisappearTime = hitHologramsDisappearTime;
    }

    public String getTurretDamageBow() {
        return turretDamageBow;
    }

    public String getTurretDamageExplosions() {
        return turretDamageExplosions;
    }

    /**
     * Returns the list that configurar read, itself rather than a copy, so callers share this
     * field's list.
     */
    public List<String> getTurretAmmoItemLore(){return turretAmmoItemLore;}

    public boolean isBlockMobDropOnTurretKill() {
        return blockMobDropOnTurretKill;
    }

    /**
     * Returns the object built by the most recent configurar call.
     */
    public ConfigArmorDurability getConfigArmorDurability() {
        return configArmorDurability;
    }

    public int getTurretBlocksNearbyMinDistance() {
        return turretBlocksNearbyMinDistance;
    }

    public boolean isInformationHologramsAlwaysVisible() {
        return informationHologramsAlwaysVisible;
    }

    public int getDefaultMaxAmmo() {
        return defaultMaxAmmo;
    }

    public String getTurretDamageCrossbow() {
        return turretDamageCrossbow;
    }

    public boolean isRemoveArrowsOnTurretDamage() {
        return removeArrowsOnTurretDamage;
    }

    public boolean isForceParticles(){
        return forceParticles;
    }
}
