/*
 * Loads and saves each player's turrets as YAML, one file per player in a "players" folder under
 * the plugin's data folder, named "<uuid>.yml". configurar creates the folder, registers a
 * PlayerConfig for every file in it, then reads every registered config into PlayerData objects
 * and hands that list to the player manager. guardarJugadores goes the other way: it writes each
 * managed player's turrets back into that player's config, creating the file if needed, then saves
 * every registered config. Lookups throughout compare PlayerConfig.getPath against the exact file
 * name string.
 */
package ct.ajneb97.configs;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.managers.MensajesManager;
import ct.ajneb97.model.PlayerData;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.PlayerTurretAmmoInventoryPage;
import ct.ajneb97.model.PlayerTurretAmmoInventorySlot;
import ct.ajneb97.model.estructura.TurretAttackPriority;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;

public class PlayerConfigsManager {

    /**
     * Registered per-player configs, searched linearly by getPath; registerPlayer refuses a path
     * already present, but registerPlayers adds without checking.
     */
    private ArrayList<PlayerConfig> configPlayers;
    private ComplexTurrets plugin;

    public PlayerConfigsManager(ComplexTurrets plugin) {
        this.plugin = plugin;
        this.configPlayers = new ArrayList<PlayerConfig>();
    }

    /**
     * The order matters: the folder must exist before it is listed, and cargarJugadores reads only
     * configs registered by then.
     */
    public void configurar(){
        createPlayersFolder();
        registerPlayers();
        cargarJugadores();
    }

    /**
     * mkdirs also creates the missing parent data folder; a SecurityException is ignored, leaving
     * the folder absent.
     */
    public void createPlayersFolder(){
        try{
            File file = new File(this.plugin.getDataFolder() + File.separator + "players");
            if(!file.exists()) {
                file.mkdirs();
            }
        }catch(SecurityException e){}
    }

    public void savePlayers(){
        for(int i=0;i<configPlayers.size();i++) {
            configPlayers.get(i).savePlayerConfig();
        }
    }

    /**
     * Every regular file in the folder is registered under its bare file name, and subdirectories
     * are skipped.
     */
    public void registerPlayers(){
        String carpetaPath = this.plugin.getDataFolder() + File.separator + "players";
        File carpeta = new File(carpetaPath);
        File[] archivos = carpeta.listFiles();
        for(int i=0;i<archivos.length;i++) {
            if(archivos[i].isFile()) {
                String nombreArchivo = archivos[i].getName();
                PlayerConfig playerConfig = new PlayerConfig(nombreArchivo, plugin);
                playerConfig.registerPlayerConfig();
                this.configPlayers.add(playerConfig);
            }
        }
    }

    public ArrayList<PlayerConfig> getConfigPlayers() {
        return configPlayers;
    }

    /**
     * Matching is exact string equality on the file name, for example "abc.yml".
     */
    public boolean archivoYaRegistrado(String filePath){
        for(int i=0;i<this.configPlayers.size();i++){
            if(configPlayers.get(i).getPath().equals(filePath)){
                return true;
            }
        }
        return false;
    }

    public PlayerConfig getPlayerConfig(String filePath){
        for(int i=0;i<this.configPlayers.size();i++){
            if(configPlayers.get(i).getPath().equals(filePath)){
                return configPlayers.get(i);
            }
        }
        return null;
    }

    public ArrayList<PlayerConfig> getPlayerConfigs() {
        return this.configPlayers;
    }

    /**
     * Returns false and leaves the existing entry alone when the path is already registered;
     * otherwise registers and appends a new config.
     */
    public boolean registerPlayer(String filePath) {
        if(!archivoYaRegistrado(filePath)) {
            PlayerConfig config = new PlayerConfig(filePath, plugin);
            config.registerPlayerConfig();
            this.configPlayers.add(config);
            return true;
        }else{
            return false;
        }
    }

    /**
     * Removes the entries whose path equals the given file name.
     */
    public void removerConfigPlayer(String filePath) {
        for(int i=0;i<configPlayers.size();i++) {
            if(configPlayers.get(i).getPath().equals(filePath)) {
                configPlayers.remove(i);
            }
        }
    }

    //Cargar jugadores
    public void cargarJugadores(){
        // This fresh list replaces the player manager's whole list at the end, so players held in
        // memory before loading are dropped.
        ArrayList<PlayerData> players = new ArrayList<>();
        for(PlayerConfig playerConfig : this.configPlayers) {
            FileConfiguration config = playerConfig.getConfig();
            String name = config.getString("name");
            // The UUID comes from the file name, e.g. "1234.yml" gives "1234".
            String uuid = playerConfig.getPath().replace(".yml","");
            ArrayList<PlayerTurret> turrets = new ArrayList<>();
            if(config.contains("turrets")){
                // Each child key of "turrets" is one turret; guardarJugadores writes them as 1, 2,
                // 3..., but any key name is read.
                for(String key : config.getConfigurationSection("turrets").getKeys(false)){
                    String turretName = config.getString("turrets."+key+".type");
                    int turretLevel = config.getInt("turrets."+key+".level");
                    boolean enabled = config.getBoolean("turrets."+key+".enabled");
                    boolean attackMonsters = config.getBoolean("turrets."+key+".attack_monsters");
                    boolean attackPlayers = config.getBoolean("turrets."+key+".attack_players");
                    boolean attackAnimals = config.getBoolean("turrets."+key+".attack_animals");
                    boolean attackOthers = config.getBoolean("turrets."+key+".attack_others");
                    // Falls back to CLOSEST when the file has no priority entry.
                    TurretAttackPriority priority = TurretAttackPriority.CLOSEST;
                    if(config.contains("turrets."+key+".priority")){
                        priority = TurretAttackPriority.valueOf(config.getString("turrets."+key+".priority"));
                    }
                    int ammo = config.getInt("turrets."+key+".ammo");
                    List<PlayerTurretAmmoInventoryPage> ammoInventory = new ArrayList<>();
                    // Migration
                    if(config.contains("turrets." + key + ".ammo_inventory")){
                        for(String p : config.getConfigurationSection("turrets." + key + ".ammo_inventory").getKeys(false)){
                            int page = Integer.valueOf(p);
                            List<PlayerTurretAmmoInventorySlot> slots = new ArrayList<>();
                            for(String s : config.getConfigurationSection("turrets." + key + ".ammo_inventory." + page).getKeys(false)){
                                String basePath = "turrets." + key + ".ammo_inventory." + page + "." + s;
                                int slot = Integer.valueOf(s);
                                int amount = config.getInt(basePath + ".amount");
                                slots.add(new PlayerTurretAmmoInventorySlot(slot, amount));
                            }
                            ammoInventory.add(new PlayerTurretAmmoInventoryPage(page, slots));
                        }
                    }else if(ammo != 0){
                        ammoInventory = PlayerTurret.generateAmmoInventoryFromAmmo(ammo);
                        ammo = 0; // Migrated
                    }

                    boolean infiniteAmmo = config.getBoolean("turrets."+key+".infinite_ammo");
                    List<String> whitelistedPlayers = new ArrayList<>();
                    // An absent whitelist stays an empty list, matching guardarJugadores, which
                    // writes the key only when it is non-empty.
                    if(config.contains("turrets."+key+".whitelisted_players")){
                        whitelistedPlayers = config.getStringList("turrets."+key+".whitelisted_players");
                    }
                    int x = config.getInt("turrets."+key+".x");
                    int y = config.getInt("turrets."+key+".y");
                    int z = config.getInt("turrets."+key+".z");
                    // A turret whose world cannot be found by name is logged and skipped; because
                    // saving rewrites "turrets" from memory, the next save removes it from the
                    // file.
                    World world = Bukkit.getWorld(config.getString("turrets."+key+".world"));
                    if(world == null){
                        Bukkit.getConsoleSender().sendMessage(ComplexTurrets.nombrePlugin + MensajesManager.getMensajeColor(" &cTurret &7"+key+" &cof &7"+name+" &cis placed on an invalid world, it will be deleted!"));
                        continue;
                    }
                    Location location = new Location(world,x,y,z);

                    // Max health is looked up from the turret manager by type and level rather
                    // than stored in the file.
                    int maxHealth = this.plugin.getTurretsManager().getMaxHealthTurret(turretName, turretLevel);
                    turrets.add(new PlayerTurret(turretName, turretLevel, location, attackMonsters, attackPlayers, attackAnimals, attackOthers, priority,
                            enabled, ammo, infiniteAmmo, whitelistedPlayers, uuid, name, plugin, maxHealth, ammoInventory, 0L));
                }
            }
            // A player is added even with no turrets, so every registered file yields one
            // PlayerData.
            players.add(new PlayerData(uuid, name, turrets));
        }
        this.plugin.getJugadorManager().setPlayers(players);
    }

    // Guardar jugadores
    public void guardarJugadores(){
        for(PlayerData player : this.plugin.getJugadorManager().getPlayers()) {
            String name = player.getName();

            // The file is found by "<uuid>.yml"; if none is registered, one is registered and then
            // fetched again.
            PlayerConfig archivo = this.getPlayerConfig(player.getUuid() + ".yml");
            if(archivo == null) {
                this.registerPlayer(player.getUuid()+".yml");
                archivo = this.getPlayerConfig(player.getUuid()+".yml");
            }
            FileConfiguration configFile = archivo.getConfig();

            configFile.set("name", name);
            // Clearing the whole section first means removed turrets and stale keys vanish, and
            // the remaining turrets are renumbered from 1.
            configFile.set("turrets", null);
            int contador = 1;
            for(PlayerTurret turret : player.getTurrets()){
                configFile.set("turrets."+contador+".type", turret.getTurretName());
                configFile.set("turrets."+contador+".level", turret.getTurretLevel());
                configFile.set("turrets."+contador+".enabled", turret.isEnabled());
                Location l = turret.getLocation();
                configFile.set("turrets."+contador+".x", l.getBlockX());
                configFile.set("turrets."+contador+".y", l.getBlockY());
                configFile.set("turrets."+contador+".z", l.getBlockZ());
                configFile.set("turrets."+contador+".world", l.getWorld().getName());
                configFile.set("turrets."+contador+".attack_monsters", turret.isAttackMonsters());
                configFile.set("turrets."+contador+".attack_players", turret.isAttackPlayers());
                configFile.set("turrets."+contador+".attack_animals", turret.isAttackAnimals());
                configFile.set("turrets."+contador+".attack_others", turret.isAttackOthers());
                configFile.set("turrets."+contador+".priority", turret.getPriority().name());
                // Each slot goes under its page and slot number; page 1, slot 3 holding 16 becomes
                // turrets.N.ammo_inventory.1.3.amount = 16.
                for(PlayerTurretAmmoInventoryPage page : turret.getAmmoInventoryPages()){
                    int pageNumber = page.getPage();
                    for(PlayerTurretAmmoInventorySlot slot : page.getSlots()){
                        int slotNumber = slot.getSlot();
                        String basePath = "turrets." + contador + ".ammo_inventory." + pageNumber + "." + slotNumber;
                        configFile.set(basePath + ".amount",slot.getAmount());
                    }
                }
                configFile.set("turrets."+contador+".infinite_ammo", turret.isInfiniteAmmo());
                if(!turret.getWhitelistedPlayers().isEmpty()){
                    configFile.set("turrets."+contador+".whitelisted_players", turret.getWhitelistedPlayers());
                }
                contador++;
            }
        }
        // Saves every registered config, including files whose players were not in the manager's
        // list.
        this.savePlayers();
    }

}
