/*
 * Holds one named menu's slot count, title and item entries exactly as passed to the constructor.
 * The getters return the fields as stored, including the items list itself.
 */
package ct.ajneb97.model;

import java.util.List;

/**
 * One menu of inventory.yml.
 */
public class InventoryTurret {
	private String name;
	private int slots;
	private String title;
	private List<ItemInventoryTurret> items;

	public InventoryTurret(String name, int slots, String title, List<ItemInventoryTurret> items){
		this.name = name;
		this.slots = slots;
		this.title = title;
		this.items = items;
	}

	public String getName() {
		return name;
	}

	public int getSlots() {
		return slots;
	}

	public String getTitle() {
		return title;
	}

	public List<ItemInventoryTurret> getItems() {
		return items;
	}
}
