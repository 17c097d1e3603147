// Stand-in for the game server API: kinds of inventory.
package org.bukkit.event.inventory;

public enum InventoryType {
    ;
    public enum SlotType { CONTAINER, QUICKBAR }
}
