package ct.ajneb97.managers;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.configs.PlayerConfig;
import ct.ajneb97.configs.TurretConfig;
import ct.ajneb97.model.PlayerData;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.PluginError;
import ct.ajneb97.model.PluginErrorType;
import ct.ajneb97.utils.UtilsOthers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Finds the errors in player files, config.yml and the turret files, keeps them for ops to see
 * and applies their autofixes. Player data errors (unknown turret type, unloaded world) affect
 * functioning and disable the plugin's tasks until fixed; invalid sounds, materials and particles
 * only warn.
 */
public class ErrorManager {

	private ComplexTurrets plugin;
	private ArrayList<PluginError> errors;

	public ErrorManager(ComplexTurrets plugin) {
		this.plugin = plugin;
		this.errors = new ArrayList<PluginError>();
	}

	public void reiniciar() {
		ArrayList<PluginError> errors = new ArrayList<PluginError>();
		boolean invalidWorld = false;
		for(PlayerConfig playerConfig : plugin.getConfigsManager().getPlayerConfigsManager().getPlayerConfigs()) {
			FileConfiguration config = playerConfig.getConfig();
			if(!config.contains("turrets")) {
				continue;
			}
			List<String> types = new ArrayList<String>();
			for(String key : config.getConfigurationSection("turrets").getKeys(false)) {
				String type = config.getString("turrets."+key+".type");
				if(plugin.getTurretsManager().getTurret(type) == null && !types.contains(type)) {
					types.add(type);
					errors.add(new PluginError(PluginErrorType.INVALID_TURRET_TYPE, type, playerConfig.getPath(), null, null, null, true));
				}
				invalidWorld = invalidWorld || isInvalidWorld(config, key);
			}
		}
		if(invalidWorld) {
			errors.add(new PluginError(PluginErrorType.INVALID_WORLD, null, null, null, null, null, true));
		}
		checkValues(errors, plugin.getConfig(), "config.yml");
		for(TurretConfig turretConfig : plugin.getConfigsManager().getTurretsConfigsManager().getTurretConfigs()) {
			checkValues(errors, turretConfig.getConfig(), turretConfig.getPath());
		}
		this.errors = errors;
		if(!errors.isEmpty()) {
			Bukkit.getConsoleSender().sendMessage(ComplexTurrets.nombrePlugin+MensajesManager.getMensajeColor("&c"+errors.size()
					+" error(s) found. Join as op or use &7/ct errors &cto see and fix them."));
		}
	}

	/**
	 * Sounds are keys named sound or ending in _sound ("NAME;volume;pitch"), particles keys named
	 * particle, materials the id keys and structure lists (head textures starting with "ey" and a
	 * ":data" suffix are allowed).
	 */
	private void checkValues(ArrayList<PluginError> errors, FileConfiguration config, String file) {
		for(String path : config.getKeys(true)) {
			String key = path.substring(path.lastIndexOf('.')+1);
			PluginErrorType type = null;
			if(key.equals("sound") || key.endsWith("_sound")) {
				type = PluginErrorType.INVALID_SOUND;
			}else if(key.equals("particle")) {
				type = PluginErrorType.INVALID_PARTICLE;
			}else if(key.equals("id") || key.startsWith("id_") || key.equals("structure")) {
				type = PluginErrorType.INVALID_MATERIAL;
			}
			if(type == null || config.isConfigurationSection(path)) {
				continue;
			}
			List<String> values = config.isList(path) ? config.getStringList(path) : Collections.singletonList(config.getString(path));
			for(String value : values) {
				if(type == PluginErrorType.INVALID_SOUND) {
					value = value.split(";")[0];
				}
				if(!isValid(type, value)) {
					errors.add(new PluginError(type, null, file, value, path, null, false));
				}
			}
		}
	}

	private boolean isValid(PluginErrorType type, String value) {
		try {
			if(type == PluginErrorType.INVALID_SOUND) {
				Sound.valueOf(value);
			}else if(type == PluginErrorType.INVALID_PARTICLE) {
				Particle.valueOf(value);
			}else if(!value.startsWith("ey")) {
				Material.valueOf(value.split(":")[0].toUpperCase());
			}
			return true;
		}catch(Exception e) {
			return false;
		}
	}

	private boolean isInvalidWorld(FileConfiguration config, String key) {
		String world = config.getString("turrets."+key+".world");
		return world == null || Bukkit.getWorld(world) == null;
	}

	public boolean isPluginDisabled() {
		for(PluginError error : errors) {
			if(error.isAfectaFuncionamiento()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sends a header and every error with its autofix line; false when there are none.
	 */
	public boolean enviarErrores(Player player) {
		if(errors.isEmpty()) {
			return false;
		}
		FileConfiguration messages = plugin.getMessages();
		MensajesManager msgManager = plugin.getMensajesManager();
		msgManager.enviarMensaje(player, messages.getString("errorsFound").replace("%amount%", errors.size()+""), true);
		if(isPluginDisabled()) {
			msgManager.enviarMensaje(player, messages.getString("errorsPluginDisabled"), true);
		}
		for(int i=0;i<errors.size();i++) {
			errors.get(i).sendMessage(player, i+1);
		}
		return true;
	}

	/**
	 * Removes every turret of the type from the player file and from the loaded player data.
	 */
	public boolean fixInvalidTurretType(String turretType, String file) {
		PlayerConfig playerConfig = plugin.getConfigsManager().getPlayerConfigsManager().getPlayerConfig(file);
		if(playerConfig == null) {
			return false;
		}
		FileConfiguration config = playerConfig.getConfig();
		if(config.contains("turrets")) {
			for(String key : config.getConfigurationSection("turrets").getKeys(false)) {
				if(turretType.equals(config.getString("turrets."+key+".type"))) {
					config.set("turrets."+key, null);
				}
			}
		}
		playerConfig.savePlayerConfig();
		for(PlayerData playerData : plugin.getJugadorManager().getPlayers()) {
			if(file.equals(playerData.getUuid()+".yml")) {
				ArrayList<PlayerTurret> turrets = playerData.getTurrets();
				for(int i=turrets.size()-1;i>=0;i--) {
					if(turrets.get(i).getTurretName().equals(turretType)) {
						turrets.remove(i);
					}
				}
			}
		}
		reiniciar();
		return true;
	}

	/**
	 * Turrets on unloaded worlds are never loaded into player data, so only the files change.
	 */
	public boolean fixInvalidWorld() {
		for(PlayerConfig playerConfig : plugin.getConfigsManager().getPlayerConfigsManager().getPlayerConfigs()) {
			FileConfiguration config = playerConfig.getConfig();
			if(!config.contains("turrets")) {
				continue;
			}
			for(String key : config.getConfigurationSection("turrets").getKeys(false)) {
				if(isInvalidWorld(config, key)) {
					config.set("turrets."+key, null);
				}
			}
			playerConfig.savePlayerConfig();
		}
		reiniciar();
		return true;
	}

	/**
	 * Sets a default sound, material or particle at the path of config.yml or a turret file. A
	 * sound keeps its volume and pitch; in a list only the invalid value is replaced. The configs
	 * are then reloaded, which checks again.
	 */
	public boolean fixInvalidValue(PluginErrorType type, String path, String file, String value) {
		TurretConfig turretConfig = null;
		FileConfiguration config = plugin.getConfig();
		if(!file.equals("config.yml")) {
			for(TurretConfig t : plugin.getConfigsManager().getTurretsConfigsManager().getTurretConfigs()) {
				if(t.getPath().equals(file)) {
					turretConfig = t;
				}
			}
			if(turretConfig == null) {
				return false;
			}
			config = turretConfig.getConfig();
		}
		if(!config.contains(path)) {
			return false;
		}
		String defaultValue = "STONE";
		if(type == PluginErrorType.INVALID_SOUND) {
			String[] sound = config.getString(path).split(";", 2);
			defaultValue = (UtilsOthers.isLegacy() ? "CLICK" : "UI_BUTTON_CLICK")+(sound.length > 1 ? ";"+sound[1] : "");
		}else if(type == PluginErrorType.INVALID_PARTICLE) {
			defaultValue = "CRIT";
		}
		if(config.isList(path)) {
			List<String> list = config.getStringList(path);
			Collections.replaceAll(list, value, defaultValue);
			config.set(path, list);
		}else {
			config.set(path, defaultValue);
		}
		if(turretConfig == null) {
			plugin.saveConfig();
		}else {
			turretConfig.saveTurretConfig();
		}
		plugin.recargarConfigs();
		return true;
	}
}
