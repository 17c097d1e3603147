// Stand-in for the game server API: what owns an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
}
