// Stand-in for the game server API: a click in an open inventory view.
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private static final HandlerList handlers = new HandlerList();

    /**
     * Bukkit event classes also need a static getHandlerList, which this stub leaves out.
     */
    @Override
    public HandlerList getHandlers() { return handlers; }
    private final ClickType click;
    private final Inventory clickedInventory;
    private final int whichSlot, rawSlot;

    public InventoryClickEvent(InventoryView view, int slot, ClickType click) {
        super(view);
        this.rawSlot = slot; this.click = click;
        this.clickedInventory = view.getInventory(slot);
        this.whichSlot = clickedInventory == null ? slot : view.convertSlot(slot);
    }

    public Inventory getClickedInventory() { return clickedInventory; }
    public ItemStack getCursor() { return getView().getCursor(); }
    public ItemStack getCurrentItem() { return getView().getItem(rawSlot); }
    public boolean isShiftClick() { return click.isShiftClick(); }
    public int getSlot() { return whichSlot; }
    public int getRawSlot() { return rawSlot; }
    public ClickType getClick() { return click; }
}
