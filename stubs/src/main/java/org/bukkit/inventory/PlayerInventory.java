// Stand-in for the game server API: a player's inventory (36 storage slots, armour, off hand).
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    ItemStack getItemInMainHand();
    ItemStack getItemInOffHand();
}
