/*
 * Describes one configuration or data problem and reports it to a player in chat. sendMessage
 * first sends a numbered line prefixed by a warning mark whose color shows severity. It then sends
 * a second message. Its hover text explains the autofix and the manual fix, and clicking it runs a
 * "/ct autofix" subcommand built from this error's fields. Which fields appear depends on the
 * error type.
 */
package ct.ajneb97.model;

import ct.ajneb97.utils.MensajeJSON;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class PluginError {
	private PluginErrorType type;
	/**
	 * Read only by the INVALID_TURRET_TYPE case, in the text and in the autofix command.
	 */
	private String turretType;
	private String file;
	/**
	 * Shown in the sound, material and particle texts; the material autofix command also passes
	 * it.
	 */
	private String value;
	/**
	 * Passed to the sound, material and particle autofix commands as the location of the bad
	 * entry.
	 */
	private String path;
	private String extra;
	/**
	 * Chooses the warning prefix color in sendMessage: &c (red) when true, &e (yellow) when false.
	 */
	private boolean afectaFuncionamiento;
	
	public PluginError(PluginErrorType type,String turretType,String file,String value,String path,String extra,
					   boolean afectaFuncionamiento){
		this.type = type;
		this.turretType = turretType;
		this.file = file;
		this.path = path;
		this.value = value;
		this.extra = extra;
		this.afectaFuncionamiento = afectaFuncionamiento;
	}

	public PluginErrorType getType() {
		return type;
	}

	public String getTurretType() {
		return turretType;
	}

	public String getFile() {
		return file;
	}

	public boolean isAfectaFuncionamiento() {
		return afectaFuncionamiento;
	}

	/**
	 * num is the index shown after the prefix; for example, 3 yields "&c3." before the text. Each
	 * case sends the description first and then the clickable autofix message, filling lore for
	 * its own hover. A type with no case sends nothing.
	 */
	public void sendMessage(Player player, int num) {
		String message = "";
		if(afectaFuncionamiento) {
			message+="&c⚠ ";
		}else {
			message+="&e⚠ ";
		}
		
		MensajeJSON msjJson = null;
		List<String> lore = new ArrayList<String>();
		switch (type) 
		{
			case INVALID_TURRET_TYPE: 
			{
				new MensajeJSON(player,message+" &c"+num+". &7The turret type &6"+turretType+" &7on player file &6"
						   +file+" &7is invalid.").enviar();
				msjJson = new MensajeJSON(player,"&a&lCLICK TO AUTOFIX");
				lore.add("&aAUTOFIX:");
				lore.add("&fThis will remove the turret from the player data.");
				lore.add("");
				lore.add("&eMANUAL FIX:");
				lore.add("&fTo avoid this error you need to create a turret with the");
				lore.add("&fcorresponding name and reload the plugin config.");
				// The command carries the turret type and the player file name, identifying which
				// entry the autofix targets.
				msjJson.hover(lore).ejecutarComando("/ct autofix invalid_turret_type "+turretType+" "+file).enviar();
			}
			break;
			case INVALID_SOUND: 
			{
				new MensajeJSON(player,message+" &c"+num+". &7The sound &6"+value
							   +" &7on file &6"+file+" &7is invalid for your Minecraft version.").enviar();
				msjJson = new MensajeJSON(player,"&a&lCLICK TO AUTOFIX");
				lore.add("&aAUTOFIX:");
				lore.add("&fThis will set a default sound that you can");
				lore.add("&fchange later.");
				lore.add("");
				lore.add("&eMANUAL FIX:");
				lore.add("&fTo avoid these kind of errors remember to use valid");
				lore.add("&fsounds corresponding to your server version.");
				lore.add("");
				lore.add("&6Latest versions Sounds:");
				lore.add("&fhttps://hub.spigotmc.org/javadocs/spigot/org/bukkit/Sound.html");
				lore.add("&6Legacy Sounds:");
				lore.add("&fhttps://github.com/Attano/Spigot-1.8/blob/master/org/bukkit/Sound.java");
				// Sound and particle fixes pass only path and file, so the fix works from the
				// entry's location rather than its old value.
				msjJson.hover(lore).ejecutarComando("/ct autofix invalid_sound "+path+" "+file).enviar();			
			}
			break;
			case INVALID_MATERIAL: 
			{
				new MensajeJSON(player,message+" &c"+num+". &7The material &6"+value
							   +" &7on file &6"+file+" &7is invalid for your Minecraft version.").enviar();
				msjJson = new MensajeJSON(player,"&a&lCLICK TO AUTOFIX");
				lore.add("&aAUTOFIX:");
				lore.add("&fThis will set a default material that you can");
				lore.add("&fchange later.");
				lore.add("");
				lore.add("&eMANUAL FIX:");
				lore.add("&fTo avoid these kind of errors remember to use valid");
				lore.add("&fmaterials corresponding to your server version.");
				lore.add("");
				lore.add("&6Latest versions Materials:");
				lore.add("&fhttps://hub.spigotmc.org/javadocs/spigot/org/bukkit/Material.html");
				lore.add("&6Legacy Materials:");
				lore.add("&fhttps://github.com/Attano/Spigot-1.8/blob/master/org/bukkit/Material.java");
				// Unlike the sound and particle fixes, the material fix also passes the bad value
				// after path and file.
				msjJson.hover(lore).ejecutarComando("/ct autofix invalid_material "+path+" "+file+" "+value).enviar();
			}
			break;
			case INVALID_PARTICLE: 
			{
				new MensajeJSON(player,message+" &c"+num+". &7The particle &6"+value
							   +" &7on file &6"+file+" &7is invalid for your Minecraft version.").enviar();
				msjJson = new MensajeJSON(player,"&a&lCLICK TO AUTOFIX");
				lore.add("&aAUTOFIX:");
				lore.add("&fThis will set a default particle that you can");
				lore.add("&fchange later.");
				lore.add("");
				lore.add("&eMANUAL FIX:");
				lore.add("&fTo avoid these kind of errors remember to use valid");
				lore.add("&fparticles corresponding to your server version.");
				lore.add("");
				lore.add("&6Latest versions Particles:");
				lore.add("&fhttps://hub.spigotmc.org/javadocs/spigot/org/bukkit/Particle.html");
				lore.add("&6Legacy Particles:");
				lore.add("&fhttps://github.com/Attano/Spigot-1.8/blob/master/net/minecraft/server/v1_8_R3/EnumParticle.java");
				msjJson.hover(lore).ejecutarComando("/ct autofix invalid_particle "+path+" "+file).enviar();
			}
			break;
			case INVALID_WORLD: 
			{
				// This case reads no per-error fields, and its autofix command takes no arguments.
				new MensajeJSON(player,message+" &c"+num+". &7Turrets were found in an invalid world").enviar();
				msjJson = new MensajeJSON(player,"&a&lCLICK TO AUTOFIX");
				lore.add("&aAUTOFIX:");
				lore.add("&fThis will remove all turrets from player data on");
				lore.add("&finvalid worlds.");
				lore.add("");
				lore.add("&eMANUAL FIX:");
				lore.add("&fNo manual fix.");
				msjJson.hover(lore).ejecutarComando("/ct autofix invalid_world").enviar();
			}
			break;
		}
		
	
	}
	
	
	
}
