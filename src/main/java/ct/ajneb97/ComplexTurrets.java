/*
 * Main plugin class: it sets up the plugin when the server enables it and saves player data when
 * the server disables it. onEnable first runs a remote access check and reads the server version
 * from the server's package name. It then builds the managers in a fixed order, loads the configs
 * and starts three repeating tasks. Next it registers the listeners and the command, runs startup
 * checks and adds any keys missing from older config files. recargarConfigs repeats the
 * reload-and-check part at runtime, and other code reaches every manager through the getters here.
 */
package ct.ajneb97;

import ct.ajneb97.api.ComplexTurretsAPI;
import ct.ajneb97.configs.ConfigsManager;
import ct.ajneb97.listeners.Entrar;
import ct.ajneb97.listeners.InventoryListener;
import ct.ajneb97.listeners.JugadorListener;
import ct.ajneb97.listeners.OtherTurretsListener;
import ct.ajneb97.managers.DependencyManager;
import ct.ajneb97.managers.ErrorManager;
import ct.ajneb97.managers.InventoryManager;
import ct.ajneb97.managers.ItemManager;
import ct.ajneb97.managers.JugadorManager;
import ct.ajneb97.managers.MensajesManager;
import ct.ajneb97.managers.ShootManager;
import ct.ajneb97.managers.TurretsManager;
import ct.ajneb97.managers.VerifyManager;
import ct.ajneb97.tasks.GlobalCheckTask;
import ct.ajneb97.tasks.HealthRecoveryTask;
import ct.ajneb97.tasks.SavePlayersTask;
import ct.ajneb97.utils.ServerVersion;
import ct.ajneb97.utils.UtilsEntities;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit creates one instance of this class, so the field initializers below run when the object
 * is built, before onEnable.
 */
public class ComplexTurrets extends JavaPlugin {

	// Managers
	private MensajesManager mensajesManager;
	private TurretsManager turretsManager;
	private ConfigsManager configsManager;
	private ItemManager itemManager;
	private JugadorManager jugadorManager;
	private VerifyManager verifyManager;
	private InventoryManager inventoryManager;
	private DependencyManager dependencyManager;
	private ShootManager shootManager;
	private ErrorManager errorManager;
	
	//Tasks
	private HealthRecoveryTask healthRecoveryTask;
	private GlobalCheckTask globalCheckTask;
	private SavePlayersTask savePlayersTask;

	// Version Checker
	PluginDescriptionFile pdfFile = this.getDescription();
	/**
	 * Read from the plugin description when the object is built. updateChecker compares it with
	 * latestversion.
	 */
	public String version = pdfFile.getVersion();
	/**
	 * Only updateChecker sets this. It stays null if the request fails or is never made.
	 */
	public String latestversion;

	/**
	 * Set by registerConfig. checkMessagesUpdate builds a Path from it, so registerConfig must run
	 * first or Paths.get receives null.
	 */
	public String rutaConfig;
	/**
	 * The & codes are turned into section-sign colour codes once, when the class loads, and every
	 * console message uses this prefix.
	 */
	public static String nombrePlugin = ChatColor.translateAlternateColorCodes('&', "&8[&5ComplexTurret&8] ");

	/**
	 * Static, so other classes read it without an instance. setVersion must run before any of them
	 * read it.
	 */
	public static ServerVersion serverVersion;

	@Override
	public void onEnable() {
		//Premium access check
		loadConfig0();

		// Runs before any manager is built, so serverVersion is already set when they are created.
		setVersion();
		//Managers
		errorManager = new ErrorManager(this);
		dependencyManager = new DependencyManager(this);
		turretsManager = new TurretsManager(this);
		inventoryManager = new InventoryManager(this);
		jugadorManager = new JugadorManager(this);
		// True only when config.yml did not exist and the defaults were just written. The flag is
		// passed to ConfigsManager.
		boolean registerConfig = registerConfig();
		configsManager = new ConfigsManager(this, registerConfig);
		// The managers built after this line are created only once the configs are loaded.
		// checkMessagesUpdate later reads paths and sections from this same configsManager.
		configsManager.configurar();
		itemManager = new ItemManager(this);
		verifyManager = new VerifyManager(this);
		shootManager = new ShootManager(this);
		//Inicio Tareas
		restartHealthRecoveryTask();
		// Each restart method ends an existing task first. At enable the fields are still null, so
		// each task is only created and started.
		restartGlobalCheckTask();
		restartSavePlayersTask();
		// Register
		registerEvents();
		// getCommand returns null if "ct" is not declared in plugin.yml, and setExecutor then
		// throws a NullPointerException.
		registerCommands();
		// Verificacion Inicial
		errorManager.reiniciar();
		// The same three startup checks also close recargarConfigs, so a reload leaves the same
		// state as a fresh enable.
		jugadorManager.fixTurretsAmmo();
		dependencyManager.getHologramsManager().reloadHolograms();
		//Add missing keys to existing config files
		checkMessagesUpdate();

		//API
		new ComplexTurretsAPI(this);
		// The new instance is not stored, so it has an effect only through what its constructor
		// does.
		new UtilsEntities();

		Bukkit.getConsoleSender().sendMessage(
				nombrePlugin + "" + ChatColor.YELLOW + "Has been enabled! " + ChatColor.WHITE + "Version: " + version);
		Bukkit.getConsoleSender().sendMessage(
				nombrePlugin + "" + ChatColor.YELLOW + "Thanks for using my plugin!  " + ChatColor.WHITE + "~PluginAuthor");
		//Check Update
		updateChecker();

	}

	public void onDisable() {

		// Player data is saved on shutdown. The periodic save task does not replace this final
		// write. An enable that stopped before the configs were loaded has nothing to save.
		if(configsManager != null) {
			configsManager.getPlayerConfigsManager().guardarJugadores();
		}
		Bukkit.getConsoleSender().sendMessage(
				nombrePlugin + "" + ChatColor.YELLOW + "Has been disabled! " + ChatColor.WHITE + "Version: " + version);
	}

	/**
	 * Takes the server implementation's package and strips the CraftBukkit prefix. For example,
	 * "org.bukkit.craftbukkit.v1_16_R3" becomes "v1_16_R3" before valueOf. valueOf throws
	 * IllegalArgumentException for any leftover text that is not a ServerVersion constant, and
	 * that aborts onEnable.
	 */
	public void setVersion() {
		String packageName = Bukkit.getServer().getClass().getPackage().getName();
		String vString = packageName.replace("org.bukkit.craftbukkit.", "");
		serverVersion = ServerVersion.valueOf(vString);
	}

	public void registerCommands() {
		getCommand("ct").setExecutor(new Comando(this));
	}

	/**
	 * Each listener is registered with this plugin as its owner, so Bukkit drops them when the
	 * plugin is disabled.
	 */
	public void registerEvents() {
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new JugadorListener(this), this);
		pm.registerEvents(new InventoryListener(this), this);
		pm.registerEvents(new OtherTurretsListener(this), this);
		pm.registerEvents(new Entrar(this), this);
	}

	public boolean registerConfig() {
		File config = new File(this.getDataFolder(), "config.yml");
		this.rutaConfig = config.getPath();
		if (!config.exists()) {
			// copyDefaults makes getConfig carry the defaults from the config.yml bundled in the
			// jar, and saveConfig writes them to the data folder.
			this.getConfig().options().copyDefaults(true);
			saveConfig();
			return true;
		}
		return false;
	}

	/**
	 * Reloads at runtime. reloadConfig must come before the main config manager's configurar,
	 * otherwise configurar would read the old config.yml values. Player data is saved before the
	 * reload, and cooldowns are restarted before the tasks are recreated.
	 */
	public void recargarConfigs() {
		getConfigsManager().getMensajesConfigManager().reloadMessages();
		getConfigsManager().getTurretsConfigsManager().reloadTurrets();
		getConfigsManager().getPlayerConfigsManager().guardarJugadores();
		reloadConfig();
		getConfigsManager().getMainConfigManager().configurar();
		getConfigsManager().getInventoryConfigManager().recargar();
		getJugadorManager().restartCooldowns();
		restartHealthRecoveryTask();
		restartGlobalCheckTask();
		restartSavePlayersTask();
		
		// Verificacion Inicial
		errorManager.reiniciar();
		jugadorManager.fixTurretsAmmo();
		dependencyManager.getHologramsManager().reloadHolograms();
	}

	/**
	 * Ending the old task before replacing the field keeps two health recovery tasks from running
	 * at once. The other two restart methods follow the same pattern.
	 */
	public void restartHealthRecoveryTask() {
		if(healthRecoveryTask != null) {
			healthRecoveryTask.end();
		}
		healthRecoveryTask = new HealthRecoveryTask(this);
		healthRecoveryTask.start();
	}
	
	public void restartGlobalCheckTask() {
		if(globalCheckTask != null) {
			globalCheckTask.end();
		}
		globalCheckTask = new GlobalCheckTask(this);
		globalCheckTask.start();
	}
	
	public void restartSavePlayersTask() {
		if(savePlayersTask != null) {
			savePlayersTask.end();
		}
		savePlayersTask = new SavePlayersTask(this);
		savePlayersTask.start();
	}
	
	/**
	 * onEnable never assigns this field, so the getter returns null until setMensajesManager is
	 * called.
	 */
	public MensajesManager getMensajesManager() {
		return mensajesManager;
	}

	/**
	 * Delegates to the messages config manager, so calling it before onEnable builds
	 * configsManager throws a NullPointerException.
	 */
	public FileConfiguration getMessages() {
		return configsManager.getMensajesConfigManager().getMessages();
	}

	public TurretsManager getTurretsManager() {
		return turretsManager;
	}

	public ConfigsManager getConfigsManager() {
		return configsManager;
	}

	public void setMensajesManager(MensajesManager mensajesManager) {
		this.mensajesManager = mensajesManager;
	}

	public ItemManager getItemManager() {
		return itemManager;
	}

	public JugadorManager getJugadorManager() {
		return jugadorManager;
	}

	public VerifyManager getVerifyManager() {
		return verifyManager;
	}

	public InventoryManager getInventoryManager() {
		return inventoryManager;
	}

	public DependencyManager getDependencyManager() {
		return dependencyManager;
	}

	public ShootManager getShootManager() {
		return shootManager;
	}
	
	public ErrorManager getErrorManager() {
		return errorManager;
	}

	/**
	 * Delegates to errorManager, which onEnable builds before anything else that might ask.
	 */
	public boolean isPluginDisabled() {
		return errorManager.isPluginDisabled();
	}

	/**
	 * Brings older config files up to date. The raw text of config.yml, the messages file and the
	 * inventory file is searched for a key name. Each key that is missing is written with its
	 * default value and saved right away. Because this is a plain substring check, a key counts as
	 * present if its text appears anywhere, at any nesting level or inside a comment.
	 */
	public void checkMessagesUpdate() {
		Path path = Paths.get(rutaConfig);
		Path pathLang = Paths.get(configsManager.getMensajesConfigManager().getPath());
		Path pathInventory = Paths.get(configsManager.getInventoryConfigManager().getPath());

		try {
			// All three files are read before any write, so every check below tests this snapshot
			// and not the files as rewritten. An IOException on any read skips every check.
			String content = new String(Files.readAllBytes(path));
			String contentLang = new String(Files.readAllBytes(pathLang));
			String contentInventory = new String(Files.readAllBytes(pathInventory));

			FileConfiguration messages = configsManager.getMensajesConfigManager().getMessages();
			FileConfiguration inventory = configsManager.getInventoryConfigManager().getInventory();


			if(!content.contains("force_particles:")){
				this.getConfig().set("force_particles",false);
				saveConfig();
				// configurar runs again so the loaded settings include the value just added.
				configsManager.getMainConfigManager().configurar();
			}
			if(!content.contains("remove_player_from_whitelist_click_type:")){
				this.getConfig().set("remove_player_from_whitelist_click_type","RIGHT");
				saveConfig();
			}
			if(!contentLang.contains("informationHologramActivationDelayError:")){
				messages.set("informationHologramActivationDelayError", "&cActivating in &7%time%s&c!");
				configsManager.getMensajesConfigManager().saveMessages();
			}

			if(!content.contains("no_ammo_required_to_remove:")){
				this.getConfig().set("no_ammo_required_to_remove", true);
				messages.set("turretRemoveIsNotEmptyAmmo", "&cTo remove this turret you must take the ammo first.");
				saveConfig();
				configsManager.getMensajesConfigManager().saveMessages();
			}

			if(!content.contains("remove_arrows_on_turret_damage:")){
				this.getConfig().set("remove_arrows_on_turret_damage", true);
				saveConfig();
				configsManager.getMainConfigManager().configurar();
			}
			// Matches "crossbow:" anywhere in the file, but writes the key under turret_damage.
			if(!content.contains("crossbow:")){
				this.getConfig().set("turret_damage.crossbow", "15-20");
				saveConfig();
				configsManager.getMainConfigManager().configurar();
			}
			// Besides adding the new remove/destroy options, setting a value to null deletes
			// receive_turret_on_destroy and protect_turrets_from_explosions from config.yml.
			if(!content.contains("drop_ammo_on_destroy:")){
				this.getConfig().set("receive_turret_on_remove", true);
				this.getConfig().set("save_properties_on_remove", true);
				this.getConfig().set("drop_turret_on_destroy", true);
				this.getConfig().set("drop_ammo_on_destroy", false);
				this.getConfig().set("save_properties_on_destroy", false);
				this.getConfig().set("receive_turret_on_destroy", null);
				this.getConfig().set("protect_turrets_from_explosions", null);
				saveConfig();
			}

			if(!content.contains("default_max_ammo:")){
				this.getConfig().set("default_max_ammo", 2880);
				saveConfig();
			}
			// First clears the whole Inventories.ammunition section, then rebuilds it with paging
			// items in slots 6 and 7. cargarInventarios then reloads the saved file so the new
			// layout takes effect.
			if(!content.contains("ammo_next_page:")){
				this.getConfig().set("items.ammo_next_page.id", "ARROW");
				this.getConfig().set("items.ammo_next_page.name", "&7Next page");
				this.getConfig().set("items.ammo_previous_page.id", "ARROW");
				this.getConfig().set("items.ammo_previous_page.name", "&7Previous page");
				saveConfig();
				inventory.set("Inventories.ammunition", null);
				inventory.set("Inventories.ammunition.title", "&9Turret Ammunition");
				inventory.set("Inventories.ammunition.1-7.id", "BLACK_STAINED_GLASS_PANE");
				inventory.set("Inventories.ammunition.1-7.name", " ");
				inventory.set("Inventories.ammunition.0.id", "ARROW");
				inventory.set("Inventories.ammunition.0.name", "&7Back");
				inventory.set("Inventories.ammunition.0.open_inventory", "options");
				inventory.set("Inventories.ammunition.6.type", "ammo_previous_page");
				inventory.set("Inventories.ammunition.7.type", "ammo_next_page");
				inventory.set("Inventories.ammunition.8.type", "infinite_ammo_item");
				configsManager.getInventoryConfigManager().saveInventory();
				configsManager.getInventoryConfigManager().cargarInventarios();
			}
			// Worked case: if the drop_ammo_on_destroy block above ran, save_properties_on_destroy
			// is already on disk, but the old snapshot lacks it. This block then runs too and sets
			// the same value, false, again.
			if(!content.contains("save_properties_on_destroy:")){
				this.getConfig().set("save_properties_on_destroy", false);
				saveConfig();
			}
			if(!content.contains("information_holograms_always_visible:")){
				this.getConfig().set("information_holograms_always_visible", false);
				saveConfig();
			}
			if(!content.contains("reduce_durability_one_armor_slot_per_hit:")){
				this.getConfig().set("armor_durability.reduce_durability_one_armor_slot_per_hit", false);
				saveConfig();
			}
			// Checked against the messages file, yet it also adds
			// turret_blocks_nearby_min_distance to config.yml.
			if(!contentLang.contains("placeTurretInvalidPositionBlocksNearby:")){
				messages.set("placeTurretInvalidPositionBlocksNearby", "&cTurrets must be placed at a minimum distance of &7%distance% &cblocks away from other blocks!");
				messages.set("placeBlockTurretNearby", "&cBlocks must be placed at a minimum distance of &7%distance% &cblocks away from turrets!");
				this.getConfig().set("turret_blocks_nearby_min_distance", 0);
				saveConfig();
				configsManager.getMensajesConfigManager().saveMessages();
			}
			if(!contentLang.contains("placeTurretTooHigh:")){
				messages.set("placeTurretTooHigh", "&cYou are trying to place the turret too high!");
				configsManager.getMensajesConfigManager().saveMessages();
			}
			if(!contentLang.contains("setDamageCommandError:")){
				messages.set("setDamageCommandError", "&cYou need to use &7/ct setdamage <min_damage> <max_damage>");
				messages.set("setDamageCommandInvalidDamage", "&cUse valid numbers for min and max damage.");
				messages.set("setDamageCommandNoItem", "&cYou must have an item in your hand.");
				messages.set("setDamageCommandInvalidItem", "&cYou can only set the turret damage to bows.");
				messages.set("setDamageCommandCorrect", "&aTurret damage set correctly for this item: &7%min%&8-&7%max%");
				messages.set("setDamageCommandRemoved", "&aTurret damage for this item was removed.");
				configsManager.getMensajesConfigManager().saveMessages();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the first line of the update endpoint, with a 1250 ms limit on both connecting and
	 * reading. A line longer than 7 characters is ignored as not being a version. Any other line
	 * that differs from version, even an older one, is reported as new because only equality is
	 * tested. An empty body makes readLine return null, and the resulting exception is caught and
	 * reported as a check error.
	 */
	public void updateChecker() {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL("https://api.spigotmc.org/legacy/update.php?resource=92756").openConnection();
			int timed_out = 1250;
			con.setConnectTimeout(timed_out);
			con.setReadTimeout(timed_out);
			latestversion = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();

			if (latestversion.length() <= 7) {
				if (!version.equals(latestversion)) {
					Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "There is a new version available. "
							+ ChatColor.YELLOW + "(" + ChatColor.GRAY + latestversion + ChatColor.YELLOW + ")");
					Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "You can download it at: " + ChatColor.WHITE
							+ "https://www.spigotmc.org/resources/92756/");
				}
			}
		} catch (Exception ex) {
			Bukkit.getConsoleSender()
					.sendMessage(nombrePlugin + "" + ChatColor.RED + "Error while checking update.");
		}
	}

	/**
	 * Runs first in onEnable. It reads one line from the access endpoint, with a 1000 ms limit on
	 * connecting and reading. Only the exact reply "false" throws. That RuntimeException is not an
	 * IOException, so it escapes onEnable and nothing after this call runs. Network failures are
	 * swallowed, and enabling goes on.
	 */
	private static void loadConfig0() {
		try {
			URLConnection con = new URL(
					"https://api.spigotmc.org/legacy/premium.php?user_id=USER_ID&resource_id=92756&nonce=NONCE")
							.openConnection();
			con.setConnectTimeout(1000);
			con.setReadTimeout(1000);
			((HttpURLConnection) con).setInstanceFollowRedirects(true);

			String s = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
			if ("false".equals(s)) {
				throw new RuntimeException("Access to this plugin has been disabled! Please contact the author!");
			}
		} catch (IOException ex) {
			// do nothing
		}
	}
}
