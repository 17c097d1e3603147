package ct.ajneb97.model;

import java.util.List;

import org.bukkit.inventory.ItemStack;

/**
 * One item entry of a menu. With a type the item is built from config.yml's items section;
 * otherwise from its own id, name and lore.
 */
public class ItemInventoryTurret {
	private List<Integer> slots;
	private String type;
	private ItemStack item;
	private String name;
	private List<String> lore;
	private List<String> commands;
	private String openInventory;

	public ItemInventoryTurret(List<Integer> slots, String type, ItemStack item, String name, List<String> lore,
							   List<String> commands, String openInventory){
		this.slots = slots;
		this.type = type;
		this.item = item;
		this.name = name;
		this.lore = lore;
		this.commands = commands;
		this.openInventory = openInventory;
	}

	public List<Integer> getSlots() {
		return slots;
	}

	public String getType() {
		return type;
	}

	public ItemStack getItem() {
		return item;
	}

	public String getName() {
		return name;
	}

	public List<String> getLore() {
		return lore;
	}

	public List<String> getCommands() {
		return commands;
	}

	public String getOpenInventory() {
		return openInventory;
	}
}
