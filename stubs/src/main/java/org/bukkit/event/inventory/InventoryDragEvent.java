// Stand-in for the game server API: a player drags items over slots of an open view.
package org.bukkit.event.inventory;

import java.util.Map;
import java.util.Set;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryDragEvent extends InventoryInteractEvent {
    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() { return handlers; }
    private final Map<Integer, ItemStack> addedItems;
    private final ItemStack oldCursor;

    /**
     * newCursor and right are ignored here; Bukkit keeps them for getCursor and getType.
     */
    public InventoryDragEvent(InventoryView what, ItemStack newCursor, ItemStack oldCursor, boolean right, Map<Integer, ItemStack> slots) {
        super(what); this.oldCursor = oldCursor; this.addedItems = slots;
    }

    public Set<Integer> getRawSlots() { return addedItems.keySet(); }
    public ItemStack getOldCursor() { return oldCursor.clone(); }
}
