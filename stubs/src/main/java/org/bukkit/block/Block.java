// Stand-in for the game server API: one block of a world.
package org.bukkit.block;

import java.util.Collection;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public interface Block {
    Material getType();
    void setType(Material type);
    int getX();
    int getY();
    int getZ();
    Location getLocation();
    BlockState getState();
    Collection<ItemStack> getDrops();
}
