/*
 * Builds and tracks the chest menus players use to manage a placed turret, and carries out the
 * upgrade, removal and ammo actions those menus trigger. Menu layouts come from InventoryTurret
 * definitions, and each item is tagged with its role, the inventory it opens or the commands it
 * runs. Opening a menu registers a PlayerInventory entry that links the player, the menu name, the
 * turret and the page. Later calls use that entry to find who is viewing a turret:
 * updateAmmoInventory refreshes a live view, and saveAmmo turns an ammo page's slots back into
 * stored per-slot counts.
 */
package ct.ajneb97.managers;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.api.TurretLevelUpEvent;
import ct.ajneb97.model.ClosePlayerInventoryReason;
import ct.ajneb97.model.InventoryTurret;
import ct.ajneb97.model.ItemInventoryTurret;
import ct.ajneb97.model.PlayerInventory;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.PlayerTurretAmmoInventoryPage;
import ct.ajneb97.model.PlayerTurretAmmoInventorySlot;
import ct.ajneb97.model.estructura.Turret;
import ct.ajneb97.model.estructura.TurretItemType;
import ct.ajneb97.model.estructura.TurretUpgrade;
import ct.ajneb97.model.estructura.UpgradeItemCost;
import ct.ajneb97.model.others.SavedTurretProperties;
import ct.ajneb97.utils.UtilsEffects;

import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class InventoryManager {
	
	/**
	 * Menus currently open: one entry per open view, linking the player, the menu name, the turret
	 * and the ammo page. openInventory and openAmmoInventory add entries, and
	 * removePlayerInventory takes them out.
	 */
	private ArrayList<PlayerInventory> players;
	/**
	 * Menu layouts from config, looked up by their name string.
	 */
	private ArrayList<InventoryTurret> inventories;
	private ComplexTurrets plugin;
	public InventoryManager(ComplexTurrets plugin){
		this.players = new ArrayList<PlayerInventory>();
		this.inventories = new ArrayList<InventoryTurret>();
		this.plugin = plugin;
	}	
	public ArrayList<InventoryTurret> getInventories(){
		return this.inventories;
	}
	public void setInventories(ArrayList<InventoryTurret> inventories){
		this.inventories = inventories;
	}
	
	/**
	 * Linear search by exact, case-sensitive name; returns null when no layout matches.
	 */
	public InventoryTurret getInventoryByName(String name){
		for(InventoryTurret inv : inventories){
			if(inv.getName().equals(name)){
				return inv;
			}
		}
		return null;
	}
	
	public void addPlayerInventory(PlayerInventory p){
		this.players.add(p);
	}
	
	/**
	 * Returns the first entry for this player, or null if the player has no tracked menu open.
	 */
	public PlayerInventory getPlayerInventory(Player p) {
		for(PlayerInventory jugador : this.players) {
			if(jugador.getPlayer().equals(p)){
				return jugador;
			}
		}
		return null;
	}
	/**
	 * Finds who is viewing a given turret; if several players view the same turret, only the first
	 * entry found is returned.
	 */
	public PlayerInventory getPlayerInventory(PlayerTurret playerTurret) {
		for(PlayerInventory jugador : this.players) {
			if(jugador.getTurret().equals(playerTurret)){
				return jugador;
			}
		}
		return null;
	}
	/**
	 * Removes matching entries by index while walking the list forward.
	 */
	public void removePlayerInventory(Player p){
		for(int i = 0;i<this.players.size();i++){
			if(this.players.get(i).getPlayer().equals(p)){
				this.players.remove(i);
			}
		}
	}
	
	/**
	 * The "ammunition" layout is handed to openAmmoInventory because it is paged and backed by
	 * stored ammo. Any other layout gets a fixed-size inventory built from its item definitions.
	 * The entry is registered only after the view is opened.
	 */
	public void openInventory(Player player, PlayerTurret playerTurret, InventoryTurret inventoryTurret, PlayerInventory playerInventory) {
		if(inventoryTurret.getName().equals("ammunition")) {
			openAmmoInventory(player,playerTurret,inventoryTurret,playerInventory);
			return;
		}
		
		FileConfiguration config = plugin.getConfig();
		FileConfiguration mensajes = plugin.getMessages();
		
		Inventory inventory = Bukkit.createInventory(null, inventoryTurret.getSlots(), MensajesManager.getMensajeColor(inventoryTurret.getTitle()));
		TurretsManager turretsManager = plugin.getTurretsManager();
		ItemManager itemManager = plugin.getItemManager();
		
		Turret turret = turretsManager.getTurret(playerTurret.getTurretName());
		int level = playerTurret.getTurretLevel();
		
		for(ItemInventoryTurret item: inventoryTurret.getItems()) {
			ItemStack inventoryItem = null;
			List<Integer> slots = item.getSlots();
			
			String type = item.getType();
			// Whitelist entries fill the configured slots in order, one name per slot, until the
			// names run out. With 3 names and 5 slots, the first 3 slots get heads and the last 2
			// stay empty. With more names than slots, the extra names are not shown.
			if(type != null && type.equals("whitelist_player_item")) {
				//Generar items de whitelisted players
				List<String> whitelistedPlayers = playerTurret.getWhitelistedPlayers();
				int whitelistPlayers = whitelistedPlayers.size();
				
				int z = 0;
				for(int slot: slots) {
					// whitelistPlayers counts the names left to place, and z indexes the next
					// name.
					if(whitelistPlayers > 0) {
						String whitelistPlayer = whitelistedPlayers.get(z); 
						inventoryItem = ItemManager.crearItemConfig(config, "items.whitelist_player_item");
						//Cambiar nombre
						ItemMeta meta = inventoryItem.getItemMeta();
						meta.setDisplayName(meta.getDisplayName().replace("%player%",whitelistPlayer));
						inventoryItem.setItemMeta(meta);
						
						// The name tag lets a click on this item identify which player it stands
						// for, without parsing the display name.
						ItemManager.setTagStringItem(inventoryItem,"complex_turrets_whitelisted_player_name",whitelistPlayer);
						ItemManager.setTagStringItem(inventoryItem,"complex_turrets_item_type",type);
						
						inventory.setItem(slot,inventoryItem);
						
						whitelistPlayers--;
						z++;
					}else {
						break;
					}
				}
			}else {
				// Items that are not whitelist entries get the same item in every listed slot.
				for(int slot: slots) {
					
					// Typed items are built fresh each time. A null result means the item must not
					// appear, for example an ammo item for a turret without ammo, or an
					// infinite-ammo toggle for a player without permission, so the slot stays
					// empty.
					if(type != null) {
						inventoryItem = getItemByType(type,player,turret,level,itemManager,playerTurret,config,mensajes);
						if(inventoryItem == null) {
							continue;
						}
					}else {
						// The config item is cloned so that setting its name and lore does not
						// change the shared template stored in the layout.
						inventoryItem = item.getItem().clone();
						ItemMeta meta = inventoryItem.getItemMeta();
						if(item.getName() != null) {
							meta.setDisplayName(MensajesManager.getMensajeColor(item.getName()));
						}
						if(item.getLore() != null) {
							// The lore is colored on a copy so the layout's own string list keeps
							// its raw text.
							List<String> lore = new ArrayList<String>(item.getLore());
							for(int z = 0;z<lore.size();z++) {
								lore.set(z, MensajesManager.getMensajeColor(lore.get(z)));
							}
							meta.setLore(lore);
						}
						inventoryItem.setItemMeta(meta);
						
						if(item.getOpenInventory() != null) {
							ItemManager.setTagStringItem(inventoryItem,"complex_turrets_open_inventory",item.getOpenInventory());
						}

						// Commands are joined with "|" into one tag, so ["a","b","c"] becomes
						// "a|b|c". executeItemCommands splits on the same character, which means a
						// "|" inside a command would split it into two.
						List<String> commands = item.getCommands();
						if(commands != null && !commands.isEmpty()) {
							String commandsTag = "";
							for(int z = 0;z<commands.size();z++) {
								if(z == commands.size()-1) {
									commandsTag+=commands.get(z);
								}else {
									commandsTag+=commands.get(z)+"|";
								}
							}
							ItemManager.setTagStringItem(inventoryItem,"complex_turrets_item_commands",commandsTag);
						}
					}
					inventory.setItem(slot, inventoryItem);
				}
			}
			
		}
		
		player.openInventory(inventory);
		
		// Non-ammo menus always record page 1.
		addPlayerInventory(new PlayerInventory(player,inventoryTurret.getName(),playerTurret,1));
	}
	
	/**
	 * Maps a layout type name to a freshly built item. An unknown type leaves item null, and so do
	 * the conditional cases when their test fails. Status items show the turret's current boolean
	 * flag, and most items read their look from the "items.<type>" config path.
	 */
	public ItemStack getItemByType(String type,Player player,Turret turret,int level,
			ItemManager itemManager,PlayerTurret playerTurret,FileConfiguration config,FileConfiguration mensajes) {
		ItemStack item = null;
		
		switch (type) {
            case "turret_status_item":
                item = ItemManager.crearItemStatusConfig(config, mensajes,"items."+type, playerTurret.isEnabled());
                break;
            case "priority_item":
                item = ItemManager.crearItemPriorityConfig(config, "items."+type, playerTurret.getPriority());
                break;
            case "turret_ammo_item":
                // Only turrets that need ammunition get this item. Its lore is then filled with
                // the live ammo counts.
                if(turret.isRequireAmmunition()){
                    item = ItemManager.crearItemConfig(config, "items."+type);
                    updateItemAmmoOptions(playerTurret,item);
                }
                break;
            case "infinite_ammo_item":
                // The infinite-ammo toggle appears only for operators or holders of the admin or
                // infiniteammo permission.
                if(player.isOp() || player.hasPermission("complexturrets.admin") || player.hasPermission("complexturrets.infiniteammo")) {
                    item = ItemManager.crearItemStatusConfig(config, mensajes, "items."+type, playerTurret.isInfiniteAmmo());
                }
                break;
            case "turret_upgrade":
                boolean isLastUpgrade = false;
                TurretItemType turretItemType = null;
                // A null next upgrade means the turret is at its top level. The item is then built
                // as LAST_UPGRADE and tagged 1, so a click can tell there is nothing left to buy.
                TurretUpgrade nextUpgrade = turret.getNextUpgrade(level);
                if(nextUpgrade == null){
                    isLastUpgrade = true;
                    turretItemType = TurretItemType.LAST_UPGRADE;
                }else{
                    turretItemType = TurretItemType.UPGRADE;
                }
                item = itemManager.createTurretItem(player, turret, turretItemType, level,null);
                ItemManager.setTagIntItem(item, "complex_turrets_last_upgrade", isLastUpgrade ? 1 : 0);
                break;
            case "attack_others_item":
                item = ItemManager.crearItemStatusConfig(config, mensajes,"items."+type, playerTurret.isAttackOthers());
                break;
            case "attack_monsters_item":
                item = ItemManager.crearItemStatusConfig(config, mensajes,"items."+type, playerTurret.isAttackMonsters());
                break;
            case "attack_players_item":
                item = ItemManager.crearItemStatusConfig(config, mensajes,"items."+type, playerTurret.isAttackPlayers());
                break;
            case "attack_animals_item":
                item = ItemManager.crearItemStatusConfig(config, mensajes,"items."+type, playerTurret.isAttackAnimals());
                break;
            case "whitelist_add_player_item":
                item = ItemManager.crearItemConfig(config, "items."+type);
                break;
            case "whitelist_apply_item":
                item = ItemManager.crearItemConfig(config, "items."+type);
                break;
            case "whitelisted_players_item":
                item = ItemManager.crearItemWhitelistConfig(config, "items."+type,playerTurret);
                break;
            case "delete_turret_item":
                item = ItemManager.crearItemConfig(config, "items."+type);
                break;
        }

        // The type tag is what updateAmmoInventory reads to find the turret_ammo_item in an open
        // menu.
        if(item != null) {
			ItemManager.setTagStringItem(item,"complex_turrets_item_type",type);
		}
		return item;
	}

	/**
	 * Rewrites the item's whole lore from the main config template, replacing %ammo% and
	 * %max_ammo%.
	 */
	private void updateItemAmmoOptions(PlayerTurret playerTurret, ItemStack item){
        TurretsManager turretsManager = plugin.getTurretsManager();
        // The template list is copied so the replacements never write back into the config
        // manager's list.
        List<String> ammoLore = new ArrayList<>(plugin.getConfigsManager().getMainConfigManager().getTurretAmmoItemLore());

        String ammo = "";
        String maxAmmo = "";
        // Infinite ammo shows ∞ for both values. Otherwise the lore shows the stored total and the
        // level's maximum, for example "120" and "576".
        if(playerTurret.isInfiniteAmmo()){
            ammo = "∞";
            maxAmmo = "∞";
        }else{
            ammo = ""+playerTurret.getTotalAmmo();
            maxAmmo = ""+turretsManager.getMaxAmmo(plugin.getTurretsManager().getTurret(playerTurret.getTurretName()),playerTurret.getTurretLevel());
        }

        ItemMeta meta = item.getItemMeta();

        for(int i = 0;i<ammoLore.size();i++){
            ammoLore.set(i,MensajesManager.getMensajeColor(ammoLore.get(i)
                    .replace("%ammo%", ammo)
                    .replace("%max_ammo%", maxAmmo)));
        }
        meta.setLore(ammoLore);
        item.setItemMeta(meta);
    }

	/**
	 * Checks everything the upgrade costs before taking anything. Money is checked first, then
	 * every item cost, then the level-up event is fired. Payment happens only after the event was
	 * not cancelled, so a refused or cancelled upgrade costs the player nothing.
	 */
	public boolean upgradeTurret(Player player,PlayerTurret playerTurret) {
		String type = playerTurret.getTurretName();
		Turret turret = plugin.getTurretsManager().getTurret(type);

		FileConfiguration mensajes = plugin.getMessages();
		FileConfiguration config = plugin.getConfig();
		MensajesManager mensajesManager = plugin.getMensajesManager();
		ItemManager itemManager = plugin.getItemManager();

		boolean isEnoughMoney = false;
		// The next upgrade is used without a null check, so callers must only invoke this when the
		// turret still has a next level.
		TurretUpgrade upgrade = turret.getNextUpgrade(playerTurret.getTurretLevel());
		Economy economy = plugin.getDependencyManager().getEconomy();
		
		int upgradePrice = upgrade.getMoneyCost();
		// A price of 0 skips the money check entirely, and isEnoughMoney stays false so nothing is
		// withdrawn later. A missing economy counts as not enough money for any nonzero price.
		if(upgradePrice != 0) {
			if(economy != null && economy.getBalance(player) >= upgradePrice) {
				isEnoughMoney = true;
			}
			if(!isEnoughMoney) {
				mensajesManager.enviarMensaje(player,mensajes.getString("noEnoughMoney"), true);
				return false;
			}
		}
		
		// Every item cost must be met. The first one that falls short sends a message and stops
		// the upgrade, before anything is removed.
		ArrayList<UpgradeItemCost> itemsCost = upgrade.getItemCost();
		boolean itemsCostNeeded = false;
		if(!itemsCost.isEmpty()) {
			itemsCostNeeded = true;
		}
		for(UpgradeItemCost itemCost: itemsCost) {
			int itemRequiredAmount = itemCost.getAmount();
			int quantity = itemManager.getAmountItemCost(player,itemCost);
			if(quantity < itemRequiredAmount) {
				mensajesManager.enviarMensaje(player,mensajes.getString("noEnoughItems"), true);
				return false;
			}
		}
		
		//Level Up Event
		int newLevel = playerTurret.getTurretLevel()+1;
		// Listeners receive the level the turret is about to reach and can cancel the upgrade.
		TurretLevelUpEvent event = new TurretLevelUpEvent(player, playerTurret,newLevel);
		plugin.getServer().getPluginManager().callEvent(event);
		if(event.isCancelled()) {
			return false;
		}
		
		// isEnoughMoney is true only when a nonzero price passed the balance check, so economy is
		// non-null here.
		if(isEnoughMoney) {
			//Cobro de dinero
			economy.withdrawPlayer(player, upgradePrice);
		}
		if(itemsCostNeeded) {
			for(UpgradeItemCost itemCost: itemsCost) {
				itemManager.removeItemCost(player, itemCost);
			}
		}
		
		// The hologram is updated and the success message sent only after the level actually
		// changes.
		playerTurret.upgrade(plugin);

		//Update information hologram
		JugadorManager playerManager = plugin.getJugadorManager();
		playerManager.updateInformationHologram(playerTurret);

		//Sonido mejorar
		UtilsEffects.playSoundPlayer(player, config.getString("turret_upgrade_sound"),plugin);

		mensajesManager.enviarMensaje(player,mensajes.getString("turretUpgraded").replace("%level%", ""+newLevel), true);
		return true;
	}

	/**
	 * Removes a placed turret and may give it back as an item. A damaged turret can only be
	 * removed by operators or holders of the admin or destroynotfullhealth permission.
	 */
	public boolean destroyTurret(Player player, PlayerTurret playerTurret) {
		FileConfiguration mensajes = plugin.getMessages();
		MensajesManager mensajesManager = plugin.getMensajesManager();
		
		if(!playerTurret.isMaxHealth() && !(player.isOp() || player.hasPermission("complexturrets.admin") || player.hasPermission("complexturrets.destroynotfullhealth"))) {
			mensajesManager.enviarMensaje(player,mensajes.getString("turretRemoveIsNotFullHealth"), true);
			return false;
		}
		
		FileConfiguration config = plugin.getConfig();
		String type = playerTurret.getTurretName();
		int ammo = playerTurret.getTotalAmmo();
		// When "no_ammo_required_to_remove" is true, a turret that still holds any ammo is
		// refused, so the player must empty it first.
		if(config.getBoolean("no_ammo_required_to_remove")) {
			if(ammo >= 1) {
				mensajesManager.enviarMensaje(player,mensajes.getString("turretRemoveIsNotEmptyAmmo"), true);
				return false;
			}
		}
		
		int level = playerTurret.getTurretLevel();
		// The location is cloned and the level and ammo read before removeTurret, so the drop
		// position and values stay available after the turret is gone.
		Location location = playerTurret.getLocation().clone();
		World world = location.getWorld();
		
		//Eliminar torreta
		JugadorManager playerManager = plugin.getJugadorManager();
		// The turret is removed before anything is given back.
		playerManager.removeTurret(playerTurret.getLocation(),false);
		
		// The returned block item carries the turret's level. If "save_properties_on_remove" is
		// also set, it carries a snapshot of the turret's settings too.
		if(config.getBoolean("receive_turret_on_remove")) {
			Turret turret = plugin.getTurretsManager().getTurret(type);

			//Save properties
			SavedTurretProperties savedTurretProperties = null;
			if(config.getBoolean("save_properties_on_remove")) {
				savedTurretProperties = SavedTurretProperties.createProperties(playerTurret);
			}
			
			//Dar item del bloque según el nivel de la torreta
			ItemStack item = plugin.getItemManager().createTurretItem(player, turret, TurretItemType.BLOCK, level,savedTurretProperties);
			// firstEmpty returns -1 only when no slot is fully free. In that case the item is
			// dropped at the turret's location instead of being added.
			if(player.getInventory().firstEmpty() == -1) {
				world.dropItemNaturally(location, item);
			}else {
				player.getInventory().addItem(item);
			}
			
			//Obtener todas las balas de la torreta
			if(ammo != 0) {
				ItemStack ammoItem = plugin.getItemManager().createTurretItem(player, turret, TurretItemType.AMMUNITION, 0,null);
				for(int i = 0;i<ammo;i++) {
					if(player.getInventory().firstEmpty() == -1) {
						world.dropItemNaturally(location, ammoItem);
					}else {
						player.getInventory().addItem(ammoItem);
					}
				}
			}
		}
		
		mensajesManager.enviarMensaje(player,mensajes.getString("turretRemoved"), true);
		return true;
	}

	/**
	 * Writes the visible ammo grid of the current page back into the turret's stored page. It is
	 * the reverse of the layout built by openAmmoInventory. A page that ends up holding no ammo is
	 * removed.
	 */
	public void saveAmmo(PlayerTurret playerTurret,Inventory inventory,PlayerInventory playerInventory){
		int page = playerInventory.getPage();
		ItemStack[] content = inventory.getContents();

		PlayerTurretAmmoInventoryPage pageInventory = playerTurret.getAmmoInventoryPage(page);
		// The page is created and added first so that setAmmo always has a target. The check at
		// the end deletes it again if it stays empty.
		if(pageInventory == null){
			pageInventory = new PlayerTurretAmmoInventoryPage(page,new ArrayList<>());
			playerTurret.addAmmoInventoryPage(pageInventory);
		}

		TurretsManager turretsManager = plugin.getTurretsManager();

		int maxAmmo = turretsManager.getMaxAmmo(plugin.getTurretsManager().getTurret(playerTurret.getTurretName()),playerTurret.getTurretLevel());
		// Each ammo row holds 576 units (9 stacks of 64), with up to 5 rows per page. For example,
		// maxAmmo 4032 gives 7 rows: page 1 shows 5 rows, and page 2 shows 7 - 5 = 2.
		int rows = maxAmmo / 576;

		int pageRows = 0;
		if(page*5 > rows){
			pageRows = rows - ((page-1)*5);
		}else{
			pageRows = 5;
		}

		// The ammo rows only; the button row starts at pageRows*9.
		for(int i = 0;i<(pageRows*9);i++) {
			// Empty or air slots clear their stored count. Slots with an ammunition id tag store
			// their stack size. Any other item leaves the stored value for that slot unchanged.
			if(i < content.length) {
				ItemStack slot = content[i];
				if(slot == null || slot.getType().equals(Material.AIR)){
					//Borrar slot
					pageInventory.setAmmo(i, 0);
				}else{
					//Verificar tag ammo id
					if(slot != null && ItemManager.getTagStringItem(slot, "complex_turrets_ammunition_id") != null) {
						//Ammo
						pageInventory.setAmmo(i, slot.getAmount());
					}
				}
			}

		}

		// The page is dropped once it holds no ammo, so stored pages stay limited to ones that
		// hold ammo.
		if(playerTurret.getPageAmmo(pageInventory) == 0){
			playerTurret.removeAmmoInventoryPage(pageInventory.getPage());
		}
	}

	/**
	 * Refreshes the open menu of whoever is viewing this turret, if anyone is. Its top inventory
	 * is assumed to be that turret's menu.
	 */
	public void updateAmmoInventory(PlayerTurret playerTurret){
		//Se debe ver si el jugador tiene abierto el inventario de esta torreta
		PlayerInventory inventory = getPlayerInventory(playerTurret);
		TurretsManager turretsManager = plugin.getTurretsManager();
		if(inventory != null){
			Player player = inventory.getPlayer();
			if(inventory.getInventoryType().equals("ammunition")){
				//Tiene abierto el inventario de municion
				//Se comprueba si tiene mas paginas con mas municion
				Inventory open = player.getOpenInventory().getTopInventory();
				// If later pages still hold ammo, the visible page is left untouched.
				if(playerTurret.isMoreAmmoInNextPages(inventory.getPage(),getMaxPages(turretsManager.getMaxAmmo(plugin.getTurretsManager().getTurret(playerTurret.getTurretName()),playerTurret.getTurretLevel())))){
					//Si tiene mas municion, no se actualiza ni se borra nada del inventario
					return;
				}else{
					ItemStack[] openContent = open.getContents();
					// Otherwise one unit is taken from the highest-numbered ammo stack on the
					// page, clearing the slot when its last unit goes. The loop stops after the
					// first stack it finds.
					for(int i = openContent.length-1;i>=0;i--){
						ItemStack item = open.getItem(i);
						if(item != null){
							String type = ItemManager.getTagStringItem(item,"complex_turrets_item_type");
							if(type != null && type.equals("ammo_item")){
								//Quitarle 1 al stack hasta que sea 0
								if(item.getAmount() == 1){
									open.setItem(i,null);
								}else{
									item.setAmount(item.getAmount()-1);
								}
								break;
							}
						}
					}
				}
			}else{
				//Verificar item de ammo
				Inventory open = player.getOpenInventory().getTopInventory();
				// In any other menu, only the first turret_ammo_item found from the end has its
				// lore counts refreshed.
				ItemStack[] openContent = open.getContents();
				for(int i = openContent.length-1;i>=0;i--){
					ItemStack item = open.getItem(i);
					if(item != null){
						String type = ItemManager.getTagStringItem(item,"complex_turrets_item_type");
						if(type != null && type.equals("turret_ammo_item")){
							updateItemAmmoOptions(playerTurret,item);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Runs the "|"-separated commands stored on a menu item. It returns true whenever the tag
	 * exists, so the caller can tell a command item from others.
	 */
	public boolean executeItemCommands(ItemStack item,Player player){
		String commands = ItemManager.getTagStringItem(item,"complex_turrets_item_commands");
		if(commands != null){
			String[] commandsSeparated = commands.split("\\|");
			ConsoleCommandSender consoleSender = Bukkit.getConsoleSender();
			for(String command: commandsSeparated){
				// A command starting with "msg %player% " is not dispatched. The rest of its text
				// is colored and sent straight to the clicking player.
				if(command.startsWith("msg %player% ")) {
					player.sendMessage(MensajesManager.getMensajeColor(command.replace("msg %player% ","")));
				}else {
					// All other commands run as the console, with %player% replaced by the
					// clicker's name.
					Bukkit.dispatchCommand(consoleSender,command.replace("%player%",player.getName()));
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Builds one page of the ammo menu. It has pageRows rows of ammo stacks restored from storage,
	 * plus one bottom row of buttons. The page comes from the caller's current PlayerInventory
	 * entry.
	 */
	public void openAmmoInventory(Player player, PlayerTurret playerTurret, InventoryTurret inventoryTurret, PlayerInventory playerInventory){
		FileConfiguration config = plugin.getConfig();
		FileConfiguration mensajes = plugin.getMessages();

		TurretsManager turretsManager = plugin.getTurretsManager();
		int maxAmmo = turretsManager.getMaxAmmo(plugin.getTurretsManager().getTurret(playerTurret.getTurretName()),playerTurret.getTurretLevel());

		//Cada fila de municion guarda 576 balas (9 stacks de 64), hasta 5 filas por pagina
		int rows = maxAmmo / 576;
		// getMaxPages rounds rows up to whole pages of 5. A maxAmmo below 576 gives 0 rows and 0
		// pages, and page 1 then has 0 ammo rows.
		int maxPages = getMaxPages(maxAmmo);

		int page = playerInventory.getPage();
		int pageRows = 0;
		if(page*5 > rows){
			pageRows = rows - ((page-1)*5);
		}else{
			pageRows = 5;
		}

		// One extra row is added for the buttons. For 2 ammo rows the size is 27, and the buttons
		// go in slots 18 to 26.
		Inventory inventory = Bukkit.createInventory(null, (pageRows+1)*9, MensajesManager.getMensajeColor(inventoryTurret.getTitle()));
		ItemManager itemManager = plugin.getItemManager();

		Turret turret = turretsManager.getTurret(playerTurret.getTurretName());
		int level = playerTurret.getTurretLevel();

		PlayerTurretAmmoInventoryPage pageInventory = playerTurret.getAmmoInventoryPage(page);
		// The template ammo item is tagged "ammo_item" so that updateAmmoInventory and the layout
		// loop below can recognize it.
		ItemStack ammoItem = itemManager.createTurretItem(player, turret, TurretItemType.AMMUNITION, 0,null);
		ItemManager.setTagStringItem(ammoItem,"complex_turrets_item_type","ammo_item");
		if(pageInventory != null) {
			//Generar contenido inicial de municion
			//Colocar antes los items de municion para que si se sobreponen se pongan los items del inventario por encima.
			for(PlayerTurretAmmoInventorySlot slot: pageInventory.getSlots()) {
				// Each stored slot gets a clone of the template with its stored count as the stack
				// size.
				ItemStack newItem = ammoItem.clone();
				newItem.setAmount(slot.getAmount());
				inventory.setItem(slot.getSlot(),newItem);
			}
		}

		for(ItemInventoryTurret item: inventoryTurret.getItems()) {
			ItemStack inventoryItem = null;
			List<Integer> slots = item.getSlots();

			String type = item.getType();

			for(int slot: slots) {

				if(type != null) {
					if(type.equals("ammo_item")) {
						//No se agregan porque se generaron anteriormente
						continue;
					}else if(type.equals("ammo_next_page")){
						// The next-page button appears only while later pages exist, and the
						// previous-page button only after page 1. Otherwise that slot is skipped.
						if(maxPages > page){
							inventoryItem = ItemManager.crearItemConfig(config, "items."+type);
							ItemManager.setTagStringItem(inventoryItem,"complex_turrets_item_type",type);
						}else{
							continue;
						}
					}else if(type.equals("ammo_previous_page")){
						if(page > 1){
							inventoryItem = ItemManager.crearItemConfig(config, "items."+type);
							ItemManager.setTagStringItem(inventoryItem,"complex_turrets_item_type",type);
						}else{
							continue;
						}
					}else{
						inventoryItem = getItemByType(type,player,turret,level,itemManager,playerTurret,config,mensajes);
						if(inventoryItem == null) {
							continue;
						}
					}
				}else {
					inventoryItem = item.getItem().clone();
					ItemMeta meta = inventoryItem.getItemMeta();
					if(item.getName() != null) {
						meta.setDisplayName(MensajesManager.getMensajeColor(item.getName()));
					}
					if(item.getLore() != null) {
						List<String> lore = new ArrayList<String>(item.getLore());
						for(int z = 0;z<lore.size();z++) {
							lore.set(z, MensajesManager.getMensajeColor(lore.get(z)));
						}
						meta.setLore(lore);
					}
					inventoryItem.setItemMeta(meta);

					if(item.getOpenInventory() != null) {
						ItemManager.setTagStringItem(inventoryItem,"complex_turrets_open_inventory",item.getOpenInventory());
					}

					List<String> commands = item.getCommands();
					if(commands != null && !commands.isEmpty()) {
						String commandsTag = "";
						for(int z = 0;z<commands.size();z++) {
							if(z == commands.size()-1) {
								commandsTag+=commands.get(z);
							}else {
								commandsTag+=commands.get(z)+"|";
							}
						}
						ItemManager.setTagStringItem(inventoryItem,"complex_turrets_item_commands",commandsTag);
					}
				}
				// Layout slots from 36 to 44 are mapped to 0 to 8. Only slots 0 to 8 are then
				// placed, shifted into the button row. With 2 ammo rows, slot 40 becomes 4 and
				// lands at 22. Slots 9 to 35 are not placed.
				if(slot >= 36){
					slot = slot-36;
				}
				if(slot >= 0 && slot <= 8){
					inventory.setItem(slot + (pageRows*9),inventoryItem);
				}
			}

		}

		// The close reason is set on the existing entry before the new view opens, marking that
		// entry's close as caused by an item click.
		playerInventory.setCloseReason(ClosePlayerInventoryReason.ITEM);
		player.openInventory(inventory);
		// The new entry keeps the same page number, so a page change must update that page before
		// this method runs.
		addPlayerInventory(new PlayerInventory(player,inventoryTurret.getName(),playerTurret,playerInventory.getPage()));
	}

	/**
	 * Returns the number of pages as a ceiling division of rows by 5. For example, 7 rows give 2
	 * pages, 10 rows give 2, 11 rows give 3, and maxAmmo under 576 gives 0.
	 */
	public int getMaxPages(int maxAmmo){
		int rows = maxAmmo / 576;
		int maxPages;
		if(rows % 5 == 0){
			maxPages = rows / 5;
		}else{
			maxPages = (rows / 5) + 1;
		}
		return maxPages;
	}
}
