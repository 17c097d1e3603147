/*
 * Turns the YAML files in the turrets folder into Turret objects and hands the list to the turrets
 * manager. configurar writes the bundled files on first run and then calls reloadTurrets.
 * reloadTurrets lists the folder, wraps each .yml file in a TurretConfig, and parses it through
 * cargarTurret. cargarTurret uses cargarUpgrade, cargarItem, cargarEffect and cargarCraft for the
 * nested sections. turretConfigs and the turret list are filled in the same order.
 */
package ct.ajneb97.configs;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.model.estructura.CriticalHit;
import ct.ajneb97.model.estructura.ShootType;
import ct.ajneb97.model.estructura.TargetType;
import ct.ajneb97.model.estructura.Turret;
import ct.ajneb97.model.estructura.TurretAttackPriority;
import ct.ajneb97.model.estructura.TurretCraft;
import ct.ajneb97.model.estructura.TurretEffect;
import ct.ajneb97.model.estructura.TurretItem;
import ct.ajneb97.model.estructura.TurretItemType;
import ct.ajneb97.model.estructura.TurretUpgrade;
import ct.ajneb97.model.estructura.UpgradeAction;
import ct.ajneb97.model.estructura.UpgradeItemCost;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Reads every file of the turrets folder into a Turret; the turret name is the file name without
 * ".yml". The bundled turrets are written only when the folder does not exist yet.
 */
public class TurretsConfigsManager {

    /**
     * Bundled turret files, written through TurretConfig when the folder is first created.
     */
    private static final String[] DEFAULT_TURRETS = {"archer.yml", "cannon.yml", "healer.yml"};

    private ComplexTurrets plugin;
    /**
     * Replaced with a new list on every reload, so a list taken earlier from getTurretConfigs
     * keeps the old entries.
     */
    private ArrayList<TurretConfig> turretConfigs;

    public TurretsConfigsManager(ComplexTurrets plugin){
        this.plugin = plugin;
        this.turretConfigs = new ArrayList<TurretConfig>();
    }

    public void configurar(){
        File folder = new File(plugin.getDataFolder(), "turrets");
        // An existing but empty folder gets no default files.
        if(!folder.exists()){
            folder.mkdirs();
            for(String fileName : DEFAULT_TURRETS){
                new TurretConfig(fileName, plugin).registerTurretConfig(false);
            }
        }
        reloadTurrets();
    }

    /**
     * Registers the files again, so files added or edited since are read, and replaces the
     * turret list.
     */
    public void reloadTurrets(){
        turretConfigs = new ArrayList<TurretConfig>();
        ArrayList<Turret> turrets = new ArrayList<Turret>();
        // listFiles gives null when the folder is missing or unreadable; then an empty turret list
        // is still handed over below.
        File[] files = new File(plugin.getDataFolder(), "turrets").listFiles();
        if(files != null){
            // Sorting by path fixes the load order regardless of file system order, e.g. archer,
            // cannon, healer.
            Arrays.sort(files);
            for(File file : files){
                // Subfolders and files not ending in .yml are skipped.
                if(!file.isFile() || !file.getName().endsWith(".yml")) continue;
                TurretConfig turretConfig = new TurretConfig(file.getName(), plugin);
                turretConfig.registerTurretConfig(true);
                turretConfigs.add(turretConfig);
                // The turret name is the file name without its extension, e.g. "cannon.yml" gives
                // "cannon".
                turrets.add(cargarTurret(file.getName().replace(".yml", ""), turretConfig.getConfig()));
            }
        }
        plugin.getTurretsManager().setTurrets(turrets);
    }

    public ArrayList<TurretConfig> getTurretConfigs(){
        return turretConfigs;
    }

    private Turret cargarTurret(String name, FileConfiguration config){
        ArrayList<TurretUpgrade> upgrades = new ArrayList<TurretUpgrade>();
        if(config.contains("upgrades")){
            for(String key : config.getConfigurationSection("upgrades").getKeys(false)){
                // Each upgrade key must be an integer level; any other key throws
                // NumberFormatException and stops the reload.
                upgrades.add(cargarUpgrade(Integer.valueOf(key), config, "upgrades."+key));
            }
        }

        ArrayList<TurretItem> items = new ArrayList<TurretItem>();
        if(config.contains("items")){
            for(String key : config.getConfigurationSection("items").getKeys(false)){
                // Keys are matched to TurretItemType by uppercasing, e.g. "ammunition" gives
                // AMMUNITION; an unknown key throws IllegalArgumentException.
                items.add(cargarItem(TurretItemType.valueOf(key.toUpperCase()), config, "items."+key));
            }
        }

        // Without its own value a turret takes the main config's shoot_through_liquids.
        boolean shootThroughLiquids = plugin.getConfigsManager().getMainConfigManager().isShootThroughLiquids();
        if(config.contains("shoot_through_liquids")){
            shootThroughLiquids = config.getBoolean("shoot_through_liquids");
        }
        // Left null when the key is absent, so "not set" stays distinct from an empty list.
        List<String> hitHologramCriticalHit = null;
        if(config.contains("hit_hologram_critical_hit")){
            hitHologramCriticalHit = config.getStringList("hit_hologram_critical_hit");
        }

        // The shoot_type, target_type and defaults.priority values go through valueOf: a missing
        // key throws NullPointerException and an unknown name throws IllegalArgumentException.
        // Other missing keys fall back to Bukkit's getter defaults of 0, false or an empty list.
        return new Turret(name, config.getString("alias"), config.getStringList("structure"),
                ShootType.valueOf(config.getString("shoot_type")), TargetType.valueOf(config.getString("target_type")),
                cargarEffect(config, "shoot_effect"), cargarEffect(config, "impact_effect"), upgrades, items,
                cargarCraft(config, "block_craft"), cargarCraft(config, "ammunition_craft"),
                config.getBoolean("require_ammunition"), config.getStringList("hologram"), config.getStringList("hit_hologram"),
                config.getInt("health_recovery"),
                config.getBoolean("defaults.attack_players"), config.getBoolean("defaults.attack_monsters"),
                config.getBoolean("defaults.attack_animals"), config.getBoolean("defaults.attack_others"),
                TurretAttackPriority.valueOf(config.getString("defaults.priority")), config.getDouble("hologram_vertical_offset"),
                hitHologramCriticalHit, config.getBoolean("defaults.enabled"), config.getDouble("min_attack_distance"),
                config.getInt("activation_delay"), shootThroughLiquids);
    }

    /**
     * The level comes from the section key parsed in cargarTurret.
     */
    private TurretUpgrade cargarUpgrade(int level, FileConfiguration config, String path){
        ArrayList<UpgradeAction> actions = new ArrayList<UpgradeAction>();
        if(config.contains(path+".actions")){
            for(String key : config.getConfigurationSection(path+".actions").getKeys(false)){
                String p = path+".actions."+key;
                // Each action carries its own section key; a missing probability or duration reads
                // as 0.
                actions.add(new UpgradeAction(key, config.getString(p+".type"), config.getDouble(p+".probability"),
                        config.getInt(p+".duration")));
            }
        }

        ArrayList<UpgradeItemCost> itemCost = new ArrayList<UpgradeItemCost>();
        if(config.contains(path+".item_cost")){
            for(String key : config.getConfigurationSection(path+".item_cost").getKeys(false)){
                String p = path+".item_cost."+key;
                String id = config.getString(p+".id");
                // Name and lore stay null when absent, unlike cargarItem, which uses an empty lore
                // list.
                String displayName = config.contains(p+".name") ? config.getString(p+".name") : null;
                List<String> lore = config.contains(p+".lore") ? config.getStringList(p+".lore") : null;
                // The name shown in messages falls back in order: message_display_name, then name,
                // then id; e.g. only id "DIAMOND" gives "DIAMOND".
                String messageDisplayName = config.contains(p+".message_display_name") ? config.getString(p+".message_display_name")
                        : (displayName != null ? displayName : id);
                itemCost.add(new UpgradeItemCost(id, config.getInt(p+".amount"), displayName, lore, messageDisplayName));
            }
        }

        CriticalHit criticalHit = null;
        // Critical hits are optional; without the section the upgrade gets null.
        if(config.contains(path+".critical_hit")){
            String p = path+".critical_hit";
            criticalHit = new CriticalHit(config.getDouble(p+".chance"), config.getDouble(p+".min_damage"),
                    config.getDouble(p+".max_damage"), config.getDouble(p+".min_heal"), config.getDouble(p+".max_heal"));
        }

        TurretItem customUpgradeItem = null;
        if(config.contains(path+".custom_upgrade_item")){
            // Optional per-level item overrides, loaded with fixed types UPGRADE and BLOCK and
            // null when absent.
            customUpgradeItem = cargarItem(TurretItemType.UPGRADE, config, path+".custom_upgrade_item");
        }
        TurretItem customBlockItem = null;
        if(config.contains(path+".custom_block_item")){
            customBlockItem = cargarItem(TurretItemType.BLOCK, config, path+".custom_block_item");
        }

        // Defaults to 1 target, where getInt on a missing key would give 0.
        int maxTargets = 1;
        if(config.contains(path+".max_targets")){
            maxTargets = config.getInt(path+".max_targets");
        }
        String entityDamageReduction = null;
        if(config.contains(path+".entity_damage_reduction")){
            entityDamageReduction = config.getString(path+".entity_damage_reduction");
        }

        // All other numeric stats read as 0 when absent; entityDamageReduction is null when
        // absent.
        return new TurretUpgrade(level, config.getDouble(path+".speed"), config.getDouble(path+".range"),
                config.getDouble(path+".min_damage"), config.getDouble(path+".max_damage"), config.getInt(path+".accuracy"),
                config.getInt(path+".health"), config.getInt(path+".money_cost"), maxTargets,
                config.getDouble(path+".splash_radius"), config.getDouble(path+".min_heal"), config.getDouble(path+".max_heal"),
                entityDamageReduction, config.getDouble(path+".shield_reduction"), actions, itemCost,
                customUpgradeItem, customBlockItem, criticalHit, config.getInt(path+".max_ammo"));
    }

    private TurretItem cargarItem(TurretItemType type, FileConfiguration config, String path){
        // Lore defaults to an empty list, never null.
        List<String> lore = new ArrayList<String>();
        if(config.contains(path+".lore")){
            lore = config.getStringList(path+".lore");
        }
        // custom_model_data reads as 0 when the key is absent.
        return new TurretItem(type, config.getString(path+".id"), config.getString(path+".name"), lore,
                config.getInt(path+".custom_model_data"));
    }

    private TurretEffect cargarEffect(FileConfiguration config, String path){
        // An effect object is always built, even without the section, in which case the strings
        // are null and the numbers 0.
        return new TurretEffect(config.getString(path+".particle"), config.getInt(path+".particle_amount"),
                config.getDouble(path+".particle_separation"), config.getString(path+".sound"),
                config.getDouble(path+".parabolic_separation"), config.getDouble(path+".parabolic_speed"));
    }

    private TurretCraft cargarCraft(FileConfiguration config, String path){
        // Craft recipes are optional: null when the section is absent.
        if(!config.contains(path)){
            return null;
        }
        return new TurretCraft(config.getStringList(path+".shape"), config.getStringList(path+".ingredients"));
    }
}
