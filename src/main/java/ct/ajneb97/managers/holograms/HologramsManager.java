/*
 * Builds turret information holograms and hit holograms, then hands each one to whichever hologram
 * plugin was found on the server. configurar picks that backend once, by plugin presence.
 * createInformationHologram renders the text with getHologramMessage, places it with
 * getHologramLocation and passes both to the backend. The backend records an identifier, a
 * creation timestamp or a name, either on the viewing player's record or on the turret.
 * removeInformationHologram and updateInformationHologram read that identifier back, from the
 * player's record when a player is given and from the turret otherwise. When no supported plugin
 * is present, every create, update and remove returns without touching any hologram.
 */
package ct.ajneb97.managers.holograms;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.configs.MainConfigManager;
import ct.ajneb97.managers.JugadorManager;
import ct.ajneb97.managers.MensajesManager;
import ct.ajneb97.model.PlayerData;
import ct.ajneb97.model.PlayerHologram;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.TurretHologram;
import ct.ajneb97.model.estructura.Turret;
import ct.ajneb97.model.estructura.TurretUpgrade;
import ct.ajneb97.utils.UtilsMath;
import ct.ajneb97.utils.UtilsTurrets;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class HologramsManager {
		
	private ComplexTurrets plugin;
	/**
	 * Stays null when none of the three plugins is loaded, so every dispatch below checks it
	 * first.
	 */
	private HologramCompatibility hologramCompatibility;
	private HolographicDisplaysManager holographicDisplays;
	private CMIManager cmi;
	private DecentHologramsManager decentHolograms;
	
	public HologramsManager(ComplexTurrets plugin) {
		this.plugin = plugin;
		configurar();
	}
	
	/**
	 * The checks run in a fixed order, so if both HolographicDisplays and DecentHolograms are
	 * installed, HolographicDisplays wins. If no plugin matches, the field is not assigned and
	 * stays null after construction. All three backend managers are rebuilt on every call,
	 * whichever one is selected.
	 */
	public void configurar() {
		holographicDisplays = new HolographicDisplaysManager(plugin);
		cmi = new CMIManager(plugin);
		decentHolograms = new DecentHologramsManager(plugin);
		if(Bukkit.getServer().getPluginManager().getPlugin("HolographicDisplays") != null) {
			this.hologramCompatibility = HologramCompatibility.HOLOGRAPHIC_DISPLAY;
		}else if(Bukkit.getServer().getPluginManager().getPlugin("DecentHolograms") != null) {
			this.hologramCompatibility = HologramCompatibility.DECENT_HOLOGRAMS;
		}else if(Bukkit.getServer().getPluginManager().getPlugin("CMI") != null) {
			this.hologramCompatibility = HologramCompatibility.CMI;
		}
	}
	
	/**
	 * Copies the turret's template lines and appends at most one status line, then fills
	 * placeholders and applies colour to every line. The status line is chosen by priority:
	 * disabled first, then a running activation delay, then no ammo. The turret must define an
	 * upgrade for the current level.
	 */
	public List<String> getHologramMessage(PlayerTurret playerTurret, Turret turret, 
			FileConfiguration messages, FileConfiguration config){
		int level = playerTurret.getTurretLevel();
		TurretUpgrade turretUpgrade = turret.getUpgrade(level);
		double minDamage = turretUpgrade.getMinDamage();
		double maxDamage = turretUpgrade.getMaxDamage();
		double minHeal = turretUpgrade.getMinHeal();
		double maxHeal = turretUpgrade.getMaxHeal();
		
		long activationDelayMillis = playerTurret.getActivationDelayMillis();
		long currentMillis = System.currentTimeMillis();
		// This stays positive while the delay is running. For example, a delay ending at 10_500
		// with the clock at 8_000 leaves 2_500 ms.
		long remainingMillis = activationDelayMillis-currentMillis;
		
		List<String> finalHologram = new ArrayList<String>(turret.getHologram());
		if(!playerTurret.isEnabled()) {
			finalHologram.add(messages.getString("informationHologramNotEnabledError"));
		}else {
			//Activation delay
			if(remainingMillis > 0) {
				// The cast applies before the division, so 2_500 ms shows as 2 seconds. Any
				// remainder under 1000 ms still shows the line, with 0.
				int seconds = (int) remainingMillis/1000;
				finalHologram.add(messages.getString("informationHologramActivationDelayError").replace("%time%", ""+seconds));
			}else {
				//Ammo
				int totalAmmo = playerTurret.getTotalAmmo();
				// The no-ammo line needs all three conditions: the turret requires ammo, the total
				// is exactly 0, and ammo is not infinite.
				if(turret.isRequireAmmunition() && totalAmmo == 0 && !playerTurret.isInfiniteAmmo()) {
					finalHologram.add(messages.getString("informationHologramNoAmmoError"));
				}
			}
		}
		
		int healthMax = turretUpgrade.getHealth();
		int health = playerTurret.getCurrentHealth();
		String healthBar = UtilsTurrets.getHealthBar(config, playerTurret, healthMax);
		int healthPercentage = UtilsTurrets.getHealthPercentage(config, playerTurret, healthMax);
		int ammo = playerTurret.getTotalAmmo();
		// This loop also covers the status line appended above, so status messages can use the
		// same placeholders.
		for(int i=0;i<finalHologram.size();i++) {
			String line = finalHologram.get(i);
			line = line.replace("%owner%", playerTurret.getOwnerName())
				.replace("%level%", ""+level)
				.replace("%min_damage%", ""+minDamage)
				.replace("%max_damage%", ""+maxDamage)
				.replace("%current_health%", ""+health)
				.replace("%max_health%", ""+healthMax)
				.replace("%min_heal%", ""+minHeal)
				.replace("%max_heal%", ""+maxHeal)
				.replace("%health_bar%", healthBar)
				.replace("%health_percentage%", ""+healthPercentage)
				.replace("%ammo%", ""+ammo);
			line = MensajesManager.getMensajeColor(line);
			finalHologram.set(i, line);
		}
		return finalHologram;
	}
	
	/**
	 * Starts at the block corner and shifts 0.5 on X and Z to centre the hologram. It then rises
	 * by the number of structure entries, plus 0.2 per text line, plus the turret's vertical
	 * offset. For example, 3 entries, 4 lines and an offset of 0.5 give y + 3 + 0.8 + 0.5 = y +
	 * 4.3.
	 */
	public Location getHologramLocation(List<String> message,PlayerTurret playerTurret,Turret turret) {
		return playerTurret.getLocation().clone().add(0.5,turret.getStructure().size(),0.5).add(0,(message.size()*0.2)+turret.getHologramVerticalOffset(),0);
	}	
	
	/**
	 * A non-null player gets a private hologram tracked on their player record. A null player gets
	 * a shared hologram stored on the turret.
	 */
	public void createInformationHologram(Player player,PlayerTurret playerTurret) {
		FileConfiguration messages = plugin.getMessages();
		FileConfiguration config = plugin.getConfig();
		Turret turret = plugin.getTurretsManager().getTurret(playerTurret.getTurretName());
		
		List<String> message = getHologramMessage(playerTurret, turret, messages, config);
		Location finalLocation = getHologramLocation(message, playerTurret, turret);
		
		if(this.hologramCompatibility==null) return;
		switch(this.hologramCompatibility) {
		case HOLOGRAPHIC_DISPLAY:
			holographicDisplays.createInformationHologram(player, finalLocation, message, playerTurret);
			break;
		case CMI:
			cmi.createInformationHologram(player, finalLocation, message, playerTurret);
			break;
		case DECENT_HOLOGRAMS:
			decentHolograms.createInformationHologram(player, finalLocation, message, playerTurret);
			break;
		}
	}
	
	/**
	 * Both identifiers are read, because the HolographicDisplays backend removes by timestamp and
	 * the other two remove by name.
	 */
	public void removeInformationHologram(Player player,PlayerTurret playerTurret) {
		String name = "";
		long timestamp = 0;
		
		JugadorManager jManager = plugin.getJugadorManager();
		if(player!=null) {
			PlayerHologram playerHologram = jManager.getPlayerHologram(player);
			// A player with no tracked hologram means there is nothing to remove.
			if(playerHologram==null) return;
			timestamp = playerHologram.getHolographicDisplaysTimestamp();
			name = playerHologram.getCmiName();
		}else {
			TurretHologram turretHologram = playerTurret.getTurretHologram();
			if(turretHologram==null) return;
			timestamp = turretHologram.getHolographicDisplaysTimestamp();
			name = turretHologram.getCmiName();
		}
		
		if(this.hologramCompatibility==null) return;
		switch(this.hologramCompatibility) {
		case HOLOGRAPHIC_DISPLAY:
			holographicDisplays.removeHologram(timestamp);
			break;
		case CMI:
			cmi.removeHologram(name);
			break;
		case DECENT_HOLOGRAMS:
			decentHolograms.removeHologram(name);
			break;
		}
		// The player record is dropped only after the backend call. The turret's TurretHologram is
		// left in place here.
		if(player!=null) {
			jManager.removePlayerHologram(player);
		}
	}
	
	/**
	 * With a player who has no record, the backend receives a null name and timestamp 0. With a
	 * null player, the turret must already hold a TurretHologram.
	 */
	public void updateInformationHologram(Player player,PlayerTurret playerTurret) {
		String name = null;
		long timestamp = 0;
		JugadorManager jManager = plugin.getJugadorManager();
		if(player!=null) {
			PlayerHologram playerHologram = jManager.getPlayerHologram(player);
			if(playerHologram!=null) {
				timestamp = playerHologram.getHolographicDisplaysTimestamp();
				name = playerHologram.getCmiName();
			}
		}else {
			TurretHologram turretHologram = playerTurret.getTurretHologram();
			timestamp = turretHologram.getHolographicDisplaysTimestamp();
			name = turretHologram.getCmiName();
		}
		
		if(this.hologramCompatibility==null) return;
		switch(this.hologramCompatibility) {
		case HOLOGRAPHIC_DISPLAY:
			holographicDisplays.updateInformationHologram(timestamp,playerTurret);
			break;
		case CMI:
			cmi.updateInformationHologram(name,playerTurret);
			break;
		case DECENT_HOLOGRAMS:
			decentHolograms.updateInformationHologram(name,playerTurret);
			break;
		}
	}
	
	public void reloadHolograms() {
		MainConfigManager configManager = plugin.getConfigsManager().getMainConfigManager();
		// Shared holograms are rebuilt only when information holograms and always-visible are both
		// enabled.
		boolean informationHologramsAlwaysVisible = (configManager.isInformationHolograms()) && (configManager.isInformationHologramsAlwaysVisible());
		
		for(PlayerData playerData : plugin.getJugadorManager().getPlayers()) {
			for(PlayerTurret playerTurret : playerData.getTurrets()) {
				// Every turret's shared hologram is removed first, so a rebuild does not stack a
				// second copy on top of the old one.
				removeInformationHologram(null,playerTurret);
				// A turret of an unknown type (an ErrorManager error) has no hologram to build.
				if(informationHologramsAlwaysVisible && plugin.getTurretsManager().getTurret(playerTurret.getTurretName()) != null) {
					createInformationHologram(null,playerTurret);
				}
			}
		}
	}
	
	/**
	 * The text lands at a random point above the target, between about 1.8 and 2.5 blocks higher,
	 * and 0.2 to 0.5 blocks off on X and Z, each in a random direction. The lifetime is passed to
	 * the backend unchanged.
	 */
	public void createHitHologram(Turret turret,String value,String ownerName,Location location,int lifetime,boolean criticalHit) {
		double randomY = ((double) UtilsMath.getRandomNumber(180,250))/100;
		double randomX = ((double) UtilsMath.getRandomNumber(20,50))/100;
		double randomZ = ((double) UtilsMath.getRandomNumber(20,50))/100;
		Location loc = location.clone();
		Random random = new Random();
		// Five of the ten possible values pass this test, so each axis is flipped half the time.
		if(random.nextInt(10) >= 5) {
			randomX = -randomX;
		}
		if(random.nextInt(10) >= 5) {
			randomZ = -randomZ;
		}
		
		List<String> hitHologramLines = new ArrayList<String>(turret.getHitHologram());
		// Critical-hit lines replace the normal lines only when the turret defines them.
		if(criticalHit && turret.getHitHologramCriticalHit()!=null) {
			hitHologramLines = new ArrayList<String>(turret.getHitHologramCriticalHit());
		}

		for(int i=0;i<hitHologramLines.size();i++) {
			String line = hitHologramLines.get(i);
			line = line.replace("%value%", value)
					.replace("%owner%",ownerName);
			line = MensajesManager.getMensajeColor(line);
			hitHologramLines.set(i, line);
		}
		
		// loc is a clone, so the caller's location is not moved. For example, 2 lines with randomY
		// 2.0 raise the hologram by 2.4.
		Location finalLocation = loc.add(randomX, randomY+(hitHologramLines.size()*0.2), randomZ);
		if(this.hologramCompatibility==null) return;
		switch(this.hologramCompatibility) {
		case HOLOGRAPHIC_DISPLAY:
			holographicDisplays.createHitHologram(hitHologramLines, finalLocation, lifetime);
			break;
		case CMI:
			cmi.createHitHologram(hitHologramLines, finalLocation, lifetime);
			break;
		case DECENT_HOLOGRAMS:
			decentHolograms.createHitHologram(hitHologramLines, finalLocation, lifetime);
			break;
		}
	}
	
}
