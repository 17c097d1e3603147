/*
 * Turns block placements, breaks, right clicks and quits into turret actions. A placed item that
 * carries a turret id tag becomes a turret once the verify check and a cancellable
 * TurretPlaceEvent pass; its level and saved properties are read from the same item's tags. Any
 * other block placed near a turret is refused. Breaks and right clicks are matched against every
 * block of a turret's column through JugadorManager.getTurretFromLocation. A quit closes the
 * player's tracked menu and removes their private hologram.
 */
package ct.ajneb97.listeners;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.api.TurretPlaceEvent;
import ct.ajneb97.api.TurretRightClickEvent;
import ct.ajneb97.configs.MainConfigManager;
import ct.ajneb97.managers.InventoryManager;
import ct.ajneb97.managers.ItemManager;
import ct.ajneb97.managers.MensajesManager;
import ct.ajneb97.model.ClosePlayerInventoryReason;
import ct.ajneb97.model.PlayerInventory;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.estructura.Turret;
import ct.ajneb97.model.others.SavedTurretProperties;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Placing, opening and protecting turrets, and the cleanup when a player leaves.
 */
public class JugadorListener implements Listener {

	/**
	 * Gives access to every manager and config used by the handlers.
	 */
	private ComplexTurrets plugin;
	public JugadorListener(ComplexTurrets plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void colocarTorreta(BlockPlaceEvent event) {
		Player player = event.getPlayer();
		Block block = event.getBlock();
		ItemStack item = event.getItemInHand();
		MensajesManager mensajesManager = plugin.getMensajesManager();
		FileConfiguration messages = plugin.getMessages();

		// A null id means the item was not made as a turret item, so the block is handled as an
		// ordinary one.
		String turretId = ItemManager.getTagStringItem(item, "complex_turrets_turret_id");
		if(turretId == null) {
			//Bloque normal
			if(plugin.getVerifyManager().isBlockNearbyTurret(block)) {
				event.setCancelled(true);
				// The configured minimum distance is read only to fill the %distance% placeholder
				// of the message.
				int distance = plugin.getConfigsManager().getMainConfigManager().getTurretBlocksNearbyMinDistance();
				mensajesManager.enviarMensaje(player, messages.getString("placeBlockTurretNearby").replace("%distance%", distance+""), true);
			}
			// Ordinary blocks that are not near a turret are placed with the event left untouched.
			return;
		}
		Turret turret = plugin.getTurretsManager().getTurret(turretId);
		// An id whose turret type is no longer loaded leaves the event uncancelled, so the item is
		// placed as a plain block.
		if(turret == null) {
			return;
		}
		int level = ItemManager.getTagIntItem(item, "complex_turrets_turret_level");
		Location location = block.getLocation();

		// verifyPlaceTurret already sends the refusal message.
		if(!plugin.getVerifyManager().verifyPlaceTurret(turret, player, location, mensajesManager, messages)) {
			event.setCancelled(true);
			return;
		}
		// Other plugins can veto the placement here, and the event is only fired once the plugin's
		// own checks have passed.
		TurretPlaceEvent placeEvent = new TurretPlaceEvent(player, turret, location);
		plugin.getServer().getPluginManager().callEvent(placeEvent);
		if(placeEvent.isCancelled()) {
			event.setCancelled(true);
			return;
		}

		// The targeting settings stored on the item are restored, so a turret dropped with saved
		// properties keeps them when it is placed again.
		SavedTurretProperties savedTurretProperties = SavedTurretProperties.createPropertiesFromStrings(
				ItemManager.getTagStringItem(item, "complex_turrets_turret_attack_animals"),
				ItemManager.getTagStringItem(item, "complex_turrets_turret_attack_monsters"),
				ItemManager.getTagStringItem(item, "complex_turrets_turret_attack_others"),
				ItemManager.getTagStringItem(item, "complex_turrets_turret_attack_players"),
				ItemManager.getTagStringItem(item, "complex_turrets_turret_priority"),
				ItemManager.getTagStringItem(item, "complex_turrets_turret_whitelist"));
		// The event is not cancelled, so the placed block stays as the base of the new turret.
		plugin.getTurretsManager().createTurret(player, turret, level, location, savedTurretProperties);
		mensajesManager.enviarMensaje(player, messages.getString("turretPlaced"), true);
	}

	@EventHandler
	public void romperBloqueTorreta(BlockBreakEvent event) {
		// Any block of the structure column matches, not only the base, so every part of the
		// turret is protected from breaking.
		if(plugin.getJugadorManager().getTurretFromLocation(event.getBlock().getLocation()) != null) {
			event.setCancelled(true);
		}
	}

	@EventHandler
	public void abrirTorreta(PlayerInteractEvent event) {
		// PlayerInteractEvent fires once for each hand, so keeping only the main hand stops the
		// menu from opening twice on one click.
		if(event.getAction() != Action.RIGHT_CLICK_BLOCK || event.getHand() != EquipmentSlot.HAND) {
			return;
		}
		Player player = event.getPlayer();
		PlayerTurret playerTurret = plugin.getJugadorManager().getTurretFromLocation(event.getClickedBlock().getLocation());
		if(playerTurret == null) {
			return;
		}
		TurretRightClickEvent rightClickEvent = new TurretRightClickEvent(player, playerTurret);
		plugin.getServer().getPluginManager().callEvent(rightClickEvent);
		// When another plugin cancels, the vanilla interaction goes ahead and no menu opens.
		if(rightClickEvent.isCancelled()) {
			return;
		}
		// Structure blocks never open their own block menus.
		event.setCancelled(true);
		// The vanilla interaction is already cancelled at this point, so a player without
		// permission still cannot use the block.
		if(!plugin.getVerifyManager().canOpenTurret(player, playerTurret)) {
			plugin.getMensajesManager().enviarMensaje(player, plugin.getMessages().getString("turretOpenNoPermissions"), true);
			return;
		}
		InventoryManager inventoryManager = plugin.getInventoryManager();
		inventoryManager.openInventory(player, playerTurret, inventoryManager.getInventoryByName("options"), null);

		// Holograms that are not always visible are shown only to the player with the menu open.
		MainConfigManager mainConfigManager = plugin.getConfigsManager().getMainConfigManager();
		if(mainConfigManager.isInformationHolograms() && !mainConfigManager.isInformationHologramsAlwaysVisible()) {
			plugin.getDependencyManager().getHologramsManager().createInformationHologram(player, playerTurret);
		}
	}

	@EventHandler
	public void salir(PlayerQuitEvent event) {
		Player player = event.getPlayer();
		InventoryManager inventoryManager = plugin.getInventoryManager();
		PlayerInventory playerInventory = inventoryManager.getPlayerInventory(player);
		if(playerInventory != null) {
			// The reason is set before closeInventory so that whatever handles the close can tell
			// this was a quit.
			playerInventory.setCloseReason(ClosePlayerInventoryReason.QUIT);
			player.closeInventory();
			// The tracked menu is dropped right away because the player is leaving.
			inventoryManager.removePlayerInventory(player);
		}
		// A null turret removes whichever private hologram the player has, and this runs even when
		// no menu was open.
		plugin.getDependencyManager().getHologramsManager().removeInformationHologram(player, null);
	}
}
