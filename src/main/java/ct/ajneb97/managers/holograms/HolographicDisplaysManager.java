/*
 * Implements hologram operations through the HolographicDisplays API and identifies each hologram
 * by its creation timestamp. That timestamp is stored on a PlayerHologram or TurretHologram and
 * later matched by scanning every hologram this plugin owns. Updates search off the main thread
 * and apply their changes on it. Hit holograms schedule their own deletion.
 */
package ct.ajneb97.managers.holograms;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.gmail.filoghost.holographicdisplays.api.VisibilityManager;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.model.PlayerHologram;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.TurretHologram;
import ct.ajneb97.model.estructura.Turret;

import java.util.Collection;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class HolographicDisplaysManager {

	private ComplexTurrets plugin;
	
	public HolographicDisplaysManager(ComplexTurrets plugin) {
		this.plugin = plugin;
	}
	
	public void createInformationHologram(Player player,Location location,List<String> message,PlayerTurret playerTurret) {
		Hologram hologram = HologramsAPI.createHologram(plugin,location);
		// A private hologram is hidden from every online player and from those who join later,
		// and then shown only to its owner. A shared one stays visible to all.
		if(player!=null) {
			VisibilityManager visibilityManager = hologram.getVisibilityManager();
			visibilityManager.setVisibleByDefault(false);
			for(Player target : Bukkit.getOnlinePlayers()) {
				visibilityManager.hideTo(target);
			}
			visibilityManager.showTo(player);
			// The name slot is null because this backend never looks holograms up by name.
			plugin.getJugadorManager().addPlayerHologram(new PlayerHologram(player,hologram.getCreationTimestamp(),null,playerTurret));
		}else {
			playerTurret.setTurretHologram(new TurretHologram(hologram.getCreationTimestamp(),null));
		}
		for(int i=0;i<message.size();i++) {
			hologram.appendTextLine(message.get(i));
		}
	}
	
	/**
	 * Every hologram with a matching timestamp is deleted, not just the first. If none matches,
	 * nothing happens.
	 */
	public void removeHologram(long creationTimestamp) {
		Collection<Hologram> holograms = HologramsAPI.getHolograms(plugin);
		for(Hologram hologram : holograms) {
			if(hologram.getCreationTimestamp() == creationTimestamp) {
				hologram.delete();
			}
		}
	}
	
	public void updateInformationHologram(long creationTimestamp,PlayerTurret playerTurret) {
		// The search and text rendering run asynchronously. Only the first matching hologram is
		// handled, because of the return below.
		new BukkitRunnable() {			
			public void run() {
				HologramsManager hologramsManager = plugin.getDependencyManager().getHologramsManager();
				Collection<Hologram> holograms = HologramsAPI.getHolograms(plugin);
				for(Hologram hologram : holograms) {
					if(hologram.getCreationTimestamp() == creationTimestamp) {
						Turret turret = plugin.getTurretsManager().getTurret(playerTurret.getTurretName());
						FileConfiguration messages = plugin.getMessages();
						FileConfiguration config = plugin.getConfig();
						
						List<String> message = hologramsManager.getHologramMessage(playerTurret, turret, messages, config);
						Location finalLocation = hologramsManager.getHologramLocation(message, playerTurret,turret);
						
						// Hologram changes must run on the main thread
						BukkitRunnable r = new BukkitRunnable() {							
							public void run() {
								// The hologram may have been deleted between the async lookup and
								// this task running, for example by removeHologram.
								if(hologram.isDeleted()) return;
								hologram.clearLines();
								for(int i=0;i<message.size();i++) {
									hologram.appendTextLine(message.get(i));
								}
								hologram.teleport(finalLocation);
							}
						};
						r.runTask(plugin);
						return;
					}
				}
			}
		}.runTaskAsynchronously(plugin);
		
	}	
	
	public void createHitHologram(List<String> message,Location location,int lifetime) {
		Hologram hologram = HologramsAPI.createHologram(plugin,location);
		for(int i=0;i<message.size();i++) {
			hologram.appendTextLine(message.get(i));
		}
		hologram.getVisibilityManager().setVisibleByDefault(true);
		long creationTimestamp = hologram.getCreationTimestamp();
		
		BukkitRunnable r=new BukkitRunnable() {				
			public void run() {
				removeHologram(creationTimestamp);
			}
		};
		// The lifetime is in server ticks, so 20 is about one second at the normal tick rate.
		// Removal goes through the timestamp scan.
		r.runTaskLater(plugin, lifetime);	
	}
	
}
