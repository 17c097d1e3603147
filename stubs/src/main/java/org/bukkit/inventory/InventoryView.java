// Stand-in for the game server API: what a player sees when an inventory is open (raw slots: top first, then bottom).
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public abstract class InventoryView {

    public abstract Inventory getTopInventory();
    public abstract Inventory getBottomInventory();
    public abstract HumanEntity getPlayer();
    public abstract String getTitle();

    public void setItem(int slot, ItemStack item) {
        Inventory inventory = getInventory(slot);
        if (inventory != null) inventory.setItem(convertSlot(slot), item);
    }

    public ItemStack getItem(int slot) {
        Inventory inventory = getInventory(slot);
        return inventory == null ? null : inventory.getItem(convertSlot(slot));
    }

    public final ItemStack getCursor() { return getPlayer().getItemOnCursor(); }

    public final Inventory getInventory(int rawSlot) {
        if (rawSlot < 0 || rawSlot >= countSlots()) return null;
        return rawSlot < getTopInventory().getSize() ? getTopInventory() : getBottomInventory();
    }

    /** Raw slots past the top run over the player's storage rows (9-35), then the hotbar (0-8). */
    public int convertSlot(int rawSlot) {
        int slot = rawSlot - getTopInventory().getSize();
        return slot < 0 ? rawSlot : slot >= 27 ? slot - 27 : slot + 9;
    }

    public int countSlots() { return getTopInventory().getSize() + 36; }
}
