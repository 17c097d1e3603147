// Stand-in for the game server API: a dropped item.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
    void setItemStack(ItemStack stack);
}
