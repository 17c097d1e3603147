package ct.ajneb97.listeners;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.managers.InventoryManager;
import ct.ajneb97.managers.ItemManager;
import ct.ajneb97.model.ClosePlayerInventoryReason;
import ct.ajneb97.model.InventoryTurret;
import ct.ajneb97.model.PlayerData;
import ct.ajneb97.model.PlayerInventory;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.estructura.TurretAttackPriority;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Clicks, drags and closes in the turret menus, and the chat line that adds a player to a whitelist.
 */
public class InventoryListener implements Listener {

	private ComplexTurrets plugin;
	// Jugadores que deben escribir en el chat el nombre a agregar a la whitelist
	private Map<String,PlayerInventory> esperandoNombre = new ConcurrentHashMap<>();
	public InventoryListener(ComplexTurrets plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void alClickear(InventoryClickEvent event) {
		Player player = (Player) event.getWhoClicked();
		InventoryManager inventoryManager = plugin.getInventoryManager();
		PlayerInventory playerInventory = inventoryManager.getPlayerInventory(player);
		if(playerInventory == null || event.getClickedInventory() == null) {
			return;
		}
		PlayerTurret turret = playerInventory.getTurret();
		Inventory top = event.getView().getTopInventory();
		boolean ammoMenu = playerInventory.getInventoryType().equals("ammunition");
		boolean isTop = event.getRawSlot() < top.getSize();
		ItemStack item = event.getCurrentItem();

		//Municion: solo entran y salen los items de municion de esta torreta, fuera de la fila de botones
		if(ammoMenu && !(isTop && event.getSlot() >= top.getSize()-9)) {
			ClickType click = event.getClick();
			if(!(click.isLeftClick() || click.isRightClick()) || !isAmmoOrEmpty(item,turret) || !isAmmoOrEmpty(event.getCursor(),turret)) {
				event.setCancelled(true);
			}else if(!isTop && event.isShiftClick() && !isEmpty(item)) {
				event.setCancelled(true);
				moveAmmo(top,event.getClickedInventory(),event.getSlot(),item);
			}else if(isTop && !event.isShiftClick()) {
				ItemManager.setTagStringItem(event.getCursor(),"complex_turrets_item_type","ammo_item");
			}else {
				// La municion que sale del menu pierde la etiqueta del menu y se apila con la otra
				ItemManager.removeTagItem(isTop ? item : event.getCursor(),"complex_turrets_item_type");
			}
			return;
		}

		event.setCancelled(true);
		if(!isTop || isEmpty(item)) {
			return;
		}

		String type = ItemManager.getTagStringItem(item,"complex_turrets_item_type");
		if(type != null) {
			switch(type) {
				case "turret_status_item":
					turret.setEnabled(!turret.isEnabled());
					break;
				case "attack_monsters_item":
					turret.setAttackMonsters(!turret.isAttackMonsters());
					break;
				case "attack_players_item":
					turret.setAttackPlayers(!turret.isAttackPlayers());
					break;
				case "attack_animals_item":
					turret.setAttackAnimals(!turret.isAttackAnimals());
					break;
				case "attack_others_item":
					turret.setAttackOthers(!turret.isAttackOthers());
					break;
				case "infinite_ammo_item":
					turret.setInfiniteAmmo(!turret.isInfiniteAmmo());
					break;
				case "priority_item":
					TurretAttackPriority[] priorities = TurretAttackPriority.values();
					turret.setPriority(priorities[(turret.getPriority().ordinal()+1)%priorities.length]);
					break;
				case "turret_upgrade":
					// En el ultimo nivel el item solo muestra las estadisticas
					if(ItemManager.getTagIntItem(item,"complex_turrets_last_upgrade") == 1 || !inventoryManager.upgradeTurret(player,turret)) {
						return;
					}
					break;
				case "delete_turret_item":
					if(inventoryManager.destroyTurret(player,turret)) {
						// Se cierran todos los menus de la torreta, tambien los de otros jugadores
						plugin.getJugadorManager().closeInventories(turret);
					}
					return;
				case "turret_ammo_item":
					openMenu(player,playerInventory,"ammunition",1);
					return;
				case "whitelisted_players_item":
					openMenu(player,playerInventory,"whitelist",1);
					return;
				case "ammo_next_page":
					openMenu(player,playerInventory,"ammunition",playerInventory.getPage()+1);
					return;
				case "ammo_previous_page":
					openMenu(player,playerInventory,"ammunition",playerInventory.getPage()-1);
					return;
				case "whitelist_add_player_item":
					esperandoNombre.put(player.getName(),playerInventory);
					// El menu vuelve a abrirse tras el chat: el holograma privado se queda
					playerInventory.setCloseReason(ClosePlayerInventoryReason.ITEM);
					player.closeInventory();
					sendMessage(player,"whitelistWriteName",null);
					return;
				case "whitelist_player_item":
					if(!event.getClick().name().equals(plugin.getConfig().getString("remove_player_from_whitelist_click_type"))) {
						return;
					}
					String name = ItemManager.getTagStringItem(item,"complex_turrets_whitelisted_player_name");
					turret.getWhitelistedPlayers().remove(name);
					sendMessage(player,"whitelistPlayerRemoved",name);
					break;
				case "whitelist_apply_item":
					// La whitelist de esta torreta pasa a todas las torretas del mismo dueño
					for(PlayerData playerData : plugin.getJugadorManager().getPlayers()) {
						for(PlayerTurret t : playerData.getTurrets()) {
							if(t != turret && t.getOwnerUUID().equals(turret.getOwnerUUID())) {
								t.setWhitelistedPlayers(new ArrayList<>(turret.getWhitelistedPlayers()));
							}
						}
					}
					sendMessage(player,"whitelistApplied",null);
					return;
				default:
					return;
			}
			plugin.getJugadorManager().updateInformationHologram(turret);
			openMenu(player,playerInventory,playerInventory.getInventoryType(),playerInventory.getPage());
			return;
		}

		String openInventory = ItemManager.getTagStringItem(item,"complex_turrets_open_inventory");
		inventoryManager.executeItemCommands(item,player);
		if(openInventory != null) {
			openMenu(player,playerInventory,openInventory,1);
		}
	}

	@EventHandler
	public void alArrastrar(InventoryDragEvent event) {
		PlayerInventory playerInventory = plugin.getInventoryManager().getPlayerInventory((Player) event.getWhoClicked());
		if(playerInventory == null) {
			return;
		}
		int topSize = event.getView().getTopInventory().getSize();
		boolean ammo = playerInventory.getInventoryType().equals("ammunition") && isAmmoOrEmpty(event.getOldCursor(),playerInventory.getTurret());
		for(int slot : event.getRawSlots()) {
			if(slot < topSize && (!ammo || slot >= topSize-9)) {
				event.setCancelled(true);
				return;
			}
		}
	}

	@EventHandler
	public void alCerrar(InventoryCloseEvent event) {
		Player player = (Player) event.getPlayer();
		InventoryManager inventoryManager = plugin.getInventoryManager();
		PlayerInventory playerInventory = inventoryManager.getPlayerInventory(player);
		if(playerInventory == null) {
			return;
		}
		if(playerInventory.getInventoryType().equals("ammunition")) {
			ItemManager.removeTagItem(player.getItemOnCursor(),"complex_turrets_item_type");
		}
		// ITEM: se cambia de menu y quien lo cambia ya guardo la municion
		if(playerInventory.getCloseReason() != ClosePlayerInventoryReason.ITEM) {
			if(playerInventory.getInventoryType().equals("ammunition")) {
				inventoryManager.saveAmmo(playerInventory.getTurret(),event.getInventory(),playerInventory);
				plugin.getJugadorManager().updateInformationHologram(playerInventory.getTurret());
			}
			// El holograma privado solo se ve con el menu abierto
			plugin.getDependencyManager().getHologramsManager().removeInformationHologram(player,null);
		}
		inventoryManager.removePlayerInventory(player);
	}

	@EventHandler
	public void alChatear(AsyncPlayerChatEvent event) {
		Player player = event.getPlayer();
		PlayerInventory playerInventory = esperandoNombre.remove(player.getName());
		// Si la torreta ya fue quitada el nombre no se espera mas y el mensaje sigue al chat
		if(playerInventory == null || plugin.getJugadorManager().getTurretFromLocation(playerInventory.getTurret().getLocation()) != playerInventory.getTurret()) {
			return;
		}
		event.setCancelled(true);
		String name = event.getMessage().trim();
		// El chat es asincrono: la torreta y el menu se cambian en el hilo principal
		new BukkitRunnable() {
			@Override
			public void run() {
				List<String> whitelist = playerInventory.getTurret().getWhitelistedPlayers();
				boolean added = true;
				for(String wp : whitelist) {
					if(wp.equalsIgnoreCase(name)) {
						added = false;
					}
				}
				if(added) {
					whitelist.add(name);
				}
				sendMessage(player,added ? "whitelistPlayerAdded" : "whitelistPlayerAlreadyAdded",name);
				InventoryTurret inventory = plugin.getInventoryManager().getInventoryByName(playerInventory.getInventoryType());
				if(player.isOnline() && inventory != null) {
					plugin.getInventoryManager().openInventory(player,playerInventory.getTurret(),inventory,playerInventory);
				}
			}
		}.runTask(plugin);
	}

	@EventHandler
	public void alSalir(PlayerQuitEvent event) {
		// Quien sale deja de escribir el nombre
		esperandoNombre.remove(event.getPlayer().getName());
	}

	/**
	 * Opens another menu, or the same one again to redraw it. A page of the ammo menu is saved
	 * before it is left.
	 */
	private void openMenu(Player player, PlayerInventory playerInventory, String name, int page) {
		InventoryManager inventoryManager = plugin.getInventoryManager();
		InventoryTurret inventory = inventoryManager.getInventoryByName(name);
		if(inventory == null) {
			return;
		}
		if(playerInventory.getInventoryType().equals("ammunition")) {
			inventoryManager.saveAmmo(playerInventory.getTurret(),player.getOpenInventory().getTopInventory(),playerInventory);
			plugin.getJugadorManager().updateInformationHologram(playerInventory.getTurret());
		}
		playerInventory.setCloseReason(ClosePlayerInventoryReason.ITEM);
		playerInventory.setPage(page);
		inventoryManager.openInventory(player,playerInventory.getTurret(),inventory,playerInventory);
	}

	/**
	 * Shift-click of ammo from the player's inventory: fills the ammo rows of the page (not the
	 * button row), what does not fit stays in the player's inventory.
	 */
	private void moveAmmo(Inventory top, Inventory from, int fromSlot, ItemStack item) {
		int amount = item.getAmount();
		int maxStack = item.getMaxStackSize();
		for(int i = 0;i<top.getSize()-9 && amount > 0;i++) {
			ItemStack slot = top.getItem(i);
			if(isEmpty(slot)) {
				slot = item.clone();
				slot.setAmount(amount);
				ItemManager.setTagStringItem(slot,"complex_turrets_item_type","ammo_item");
				top.setItem(i,slot);
				amount = 0;
			}else if(slot.getAmount() < maxStack) {
				int moved = Math.min(maxStack-slot.getAmount(),amount);
				slot.setAmount(slot.getAmount()+moved);
				top.setItem(i,slot);
				amount -= moved;
			}
		}
		if(amount == 0) {
			from.setItem(fromSlot,null);
		}else {
			item.setAmount(amount);
			from.setItem(fromSlot,item);
		}
	}

	private void sendMessage(Player player, String key, String name) {
		String message = plugin.getMessages().getString(key);
		plugin.getMensajesManager().enviarMensaje(player,name == null ? message : message.replace("%player%",name),true);
	}

	private static boolean isEmpty(ItemStack item) {
		return item == null || item.getType().equals(Material.AIR);
	}

	private static boolean isAmmoOrEmpty(ItemStack item, PlayerTurret turret) {
		return isEmpty(item) || turret.getTurretName().equals(ItemManager.getTagStringItem(item,"complex_turrets_ammunition_id"));
	}
}
