// Stand-in for the game server API: inventory slot kinds.
package org.bukkit.event.inventory;

public enum InventoryType {
    ;
    public enum SlotType { CONTAINER, QUICKBAR }
}
