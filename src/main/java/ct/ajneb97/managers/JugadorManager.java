/*
 * Keeps each player's turrets in memory and the private information holograms players are shown.
 * Every lookup scans all players' turrets in a line, so the cost grows with the total number of
 * turrets. Damage either lowers a turret's health and refreshes its holograms, or destroys it
 * through removeTurret and then drops its item and ammo. Reload helpers restart cooldowns and trim
 * ammo, skipping turrets whose type TurretsManager no longer knows.
 */
package ct.ajneb97.managers;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.configs.MainConfigManager;
import ct.ajneb97.managers.holograms.HologramsManager;
import ct.ajneb97.model.ClosePlayerInventoryReason;
import ct.ajneb97.model.PlayerData;
import ct.ajneb97.model.PlayerHologram;
import ct.ajneb97.model.PlayerInventory;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.PlayerTurretAmmoInventoryPage;
import ct.ajneb97.model.PlayerTurretAmmoInventorySlot;
import ct.ajneb97.model.estructura.Turret;
import ct.ajneb97.model.estructura.TurretItemType;
import ct.ajneb97.model.others.SavedTurretProperties;
import ct.ajneb97.utils.UtilsEffects;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Players' turrets and the per-player information holograms.
 */
public class JugadorManager {

	private ComplexTurrets plugin;
	/**
	 * One PlayerData per uuid. addTurret creates an entry when it is missing, and setPlayers
	 * replaces the whole list.
	 */
	private ArrayList<PlayerData> players;
	/**
	 * Private holograms. addPlayerHologram removes a player's earlier one first, so each player
	 * has at most one.
	 */
	private ArrayList<PlayerHologram> playerHolograms;

	public JugadorManager(ComplexTurrets plugin) {
		this.plugin = plugin;
		this.players = new ArrayList<PlayerData>();
		this.playerHolograms = new ArrayList<PlayerHologram>();
	}

	/**
	 * Returns the live list, so changes made through it, such as ErrorManager removing turrets,
	 * affect the loaded data.
	 */
	public ArrayList<PlayerData> getPlayers() {
		return players;
	}

	public void setPlayers(ArrayList<PlayerData> players) {
		this.players = players;
	}

	/**
	 * Compares uuid strings and returns null for a player with no entry yet.
	 */
	public PlayerData getPlayerData(Player player) {
		String uuid = player.getUniqueId().toString();
		for(PlayerData playerData : players) {
			if(playerData.getUuid().equals(uuid)) {
				return playerData;
			}
		}
		return null;
	}

	/**
	 * Appends to the existing entry for the uuid, where the name is ignored. Otherwise it creates
	 * a new entry with this one turret.
	 */
	public void addTurret(String uuid, String name, PlayerTurret playerTurret) {
		for(PlayerData playerData : players) {
			if(playerData.getUuid().equals(uuid)) {
				playerData.getTurrets().add(playerTurret);
				return;
			}
		}
		ArrayList<PlayerTurret> turrets = new ArrayList<PlayerTurret>();
		turrets.add(playerTurret);
		players.add(new PlayerData(uuid, name, turrets));
	}

	/**
	 * The structure is a column from the turret location up, one block per structure entry, as
	 * TurretsManager.createStructure builds it.
	 */
	public PlayerTurret getTurretFromLocation(Location location) {
		TurretsManager turretsManager = plugin.getTurretsManager();
		for(PlayerData playerData : players) {
			for(PlayerTurret playerTurret : playerData.getTurrets()) {
				Location l = playerTurret.getLocation();
				Turret turret = turretsManager.getTurret(playerTurret.getTurretName());
				// Turrets of an unknown type never match, so their blocks are neither protected
				// nor openable.
				if(turret == null || !l.getWorld().getName().equals(location.getWorld().getName())
						|| l.getBlockX() != location.getBlockX() || l.getBlockZ() != location.getBlockZ()) {
					continue;
				}
				// For example, a turret at y=64 with 3 structure entries matches y 64, 65 and 66;
				// y=67 gives 3, which fails the check.
				int y = location.getBlockY()-l.getBlockY();
				if(y >= 0 && y < turret.getStructure().size()) {
					return playerTurret;
				}
			}
		}
		return null;
	}

	/**
	 * At 0 health the turret is destroyed: removed, destroy sound, and its item and ammo dropped
	 * by the *_on_destroy settings.
	 */
	public void damageTurret(PlayerTurret playerTurret, int damage, Player damager) {
		// Returns before the hit hologram, so undamageable turrets show no damage number.
		if(!playerTurret.isDamageable()) {
			return;
		}
		Turret turret = plugin.getTurretsManager().getTurret(playerTurret.getTurretName());
		// A copy is kept because the location is still needed for the sound and drops after
		// removeTurret has run.
		Location location = playerTurret.getLocation().clone();
		MainConfigManager mainConfigManager = plugin.getConfigsManager().getMainConfigManager();
		if(mainConfigManager.isHitHolograms()) {
			// The hologram is placed at the centre of the base block, offset by 0.5 on x and z.
			plugin.getDependencyManager().getHologramsManager().createHitHologram(turret, ""+damage, playerTurret.getOwnerName(),
					location.clone().add(0.5,0,0.5), mainConfigManager.getHitHologramsDisappearTime(), false);
		}

		// For example, with 10 health a hit of 4 leaves 6 and the turret survives; a hit of 10 or
		// more reaches 0 or less and destroys it.
		int health = playerTurret.getCurrentHealth()-damage;
		if(health > 0) {
			playerTurret.setCurrentHealth(health);
			updateInformationHologram(playerTurret);
			return;
		}

		//Destruir torreta
		playerTurret.setCurrentHealth(0);
		// Passing true also closes every open menu of this turret.
		removeTurret(location, true);
		FileConfiguration config = plugin.getConfig();
		UtilsEffects.playSound(location, config.getString("turret_destroy_sound"), plugin);

		World world = location.getWorld();
		ItemManager itemManager = plugin.getItemManager();
		if(config.getBoolean("drop_turret_on_destroy")) {
			SavedTurretProperties savedTurretProperties = null;
			if(config.getBoolean("save_properties_on_destroy")) {
				savedTurretProperties = SavedTurretProperties.createProperties(playerTurret);
			}
			// The damager is null for explosion damage and is passed through as is.
			world.dropItemNaturally(location, itemManager.createTurretItem(damager, turret, TurretItemType.BLOCK, playerTurret.getTurretLevel(), savedTurretProperties));
		}
		if(config.getBoolean("drop_ammo_on_destroy") && playerTurret.getTotalAmmo() != 0) {
			ItemStack ammoItem = itemManager.createTurretItem(damager, turret, TurretItemType.AMMUNITION, 0, null);
			// One drop per stored ammo slot, with that slot's amount.
			for(PlayerTurretAmmoInventoryPage page : playerTurret.getAmmoInventoryPages()) {
				for(PlayerTurretAmmoInventorySlot slot : page.getSlots()) {
					// Each drop gets its own copy so setting the amount does not change the other
					// stacks.
					ItemStack item = ammoItem.clone();
					item.setAmount(slot.getAmount());
					world.dropItemNaturally(location, item);
				}
			}
		}
	}

	/**
	 * Removes the turret at this location: structure blocks, cooldown and holograms. With
	 * closeInventories its open menus are closed too; the menu's own delete item passes false,
	 * and its click handler closes them after the removal.
	 */
	public void removeTurret(Location location, boolean closeInventories) {
		for(PlayerData playerData : players) {
			ArrayList<PlayerTurret> turrets = playerData.getTurrets();
			for(int i=0;i<turrets.size();i++) {
				PlayerTurret playerTurret = turrets.get(i);
				Location l = playerTurret.getLocation();
				// Only the exact base block matches here, unlike getTurretFromLocation, which
				// matches any block of the column.
				if(!l.getWorld().getName().equals(location.getWorld().getName()) || l.getBlockX() != location.getBlockX()
						|| l.getBlockY() != location.getBlockY() || l.getBlockZ() != location.getBlockZ()) {
					continue;
				}
				// The loop returns right after this, so removing by index never skips an element.
				turrets.remove(i);
				playerTurret.remove();

				Turret turret = plugin.getTurretsManager().getTurret(playerTurret.getTurretName());
				// Clears one block per structure entry, upward from the base.
				for(int j=0;j<turret.getStructure().size();j++) {
					l.clone().add(0,j,0).getBlock().setType(Material.AIR);
				}

				HologramsManager hologramsManager = plugin.getDependencyManager().getHologramsManager();
				// A null player targets the turret's shared hologram.
				hologramsManager.removeInformationHologram(null, playerTurret);
				// Looping over a copy lets playerHolograms change during the loop without breaking
				// the iteration.
				for(PlayerHologram playerHologram : new ArrayList<PlayerHologram>(playerHolograms)) {
					if(playerHologram.getPlayerTurret() == playerTurret) {
						hologramsManager.removeInformationHologram(playerHologram.getPlayer(), playerTurret);
					}
				}

				if(closeInventories) {
					closeInventories(playerTurret);
				}
				return;
			}
		}
	}

	/**
	 * Closes every menu of this turret that any player has open.
	 */
	public void closeInventories(PlayerTurret playerTurret) {
		InventoryManager inventoryManager = plugin.getInventoryManager();
		PlayerInventory playerInventory;
		// The loop ends only because removePlayerInventory takes each entry out; without that the
		// same entry would be found again.
		while((playerInventory = inventoryManager.getPlayerInventory(playerTurret)) != null) {
			playerInventory.setCloseReason(ClosePlayerInventoryReason.ITEM);
			playerInventory.getPlayer().closeInventory();
			inventoryManager.removePlayerInventory(playerInventory.getPlayer());
		}
	}

	/**
	 * Updates the turret's shared hologram, if it has one, and the private ones showing it.
	 */
	public void updateInformationHologram(PlayerTurret playerTurret) {
		HologramsManager hologramsManager = plugin.getDependencyManager().getHologramsManager();
		if(playerTurret.getTurretHologram() != null) {
			hologramsManager.updateInformationHologram(null, playerTurret);
		}
		for(PlayerHologram playerHologram : new ArrayList<PlayerHologram>(playerHolograms)) {
			if(playerHologram.getPlayerTurret() == playerTurret) {
				hologramsManager.updateInformationHologram(playerHologram.getPlayer(), playerTurret);
			}
		}
	}

	/**
	 * After a reload each cooldown is started again with the reloaded turret type and settings.
	 * Turrets of an unknown type are left as they are.
	 */
	public void restartCooldowns() {
		TurretsManager turretsManager = plugin.getTurretsManager();
		for(PlayerData playerData : players) {
			for(PlayerTurret playerTurret : playerData.getTurrets()) {
				// A turret of an unknown type keeps its old cooldown.
				if(turretsManager.getTurret(playerTurret.getTurretName()) != null) {
					playerTurret.restartCooldown(plugin);
				}
			}
		}
	}

	/**
	 * A turret holding more ammo than its level's max keeps only the max, repacked into pages.
	 */
	public void fixTurretsAmmo() {
		TurretsManager turretsManager = plugin.getTurretsManager();
		for(PlayerData playerData : players) {
			for(PlayerTurret playerTurret : playerData.getTurrets()) {
				Turret turret = turretsManager.getTurret(playerTurret.getTurretName());
				if(turret == null) {
					continue;
				}
				int maxAmmo = turretsManager.getMaxAmmo(turret, playerTurret.getTurretLevel());
				// For example, with a max of 128 and 200 stored, the pages are rebuilt to hold
				// 128, and the other 72 are dropped.
				if(playerTurret.getTotalAmmo() > maxAmmo) {
					playerTurret.setAmmoInventoryPages(PlayerTurret.generateAmmoInventoryFromAmmo(maxAmmo));
				}
			}
		}
	}

	/**
	 * Returns the first entry whose player equals this one, or null.
	 */
	public PlayerHologram getPlayerHologram(Player player) {
		for(PlayerHologram playerHologram : playerHolograms) {
			if(playerHologram.getPlayer().equals(player)) {
				return playerHologram;
			}
		}
		return null;
	}

	/**
	 * A player sees one private hologram at a time, so an earlier one is removed first.
	 */
	public void addPlayerHologram(PlayerHologram playerHologram) {
		plugin.getDependencyManager().getHologramsManager().removeInformationHologram(playerHologram.getPlayer(), null);
		playerHolograms.add(playerHologram);
	}

	public void removePlayerHologram(Player player) {
		// Walks backward so that removals keep the remaining indexes valid. Every entry of the
		// player is removed.
		for(int i=playerHolograms.size()-1;i>=0;i--) {
			if(playerHolograms.get(i).getPlayer().equals(player)) {
				playerHolograms.remove(i);
			}
		}
	}
}
