// Stand-in for the game server: inventories (menus, and a player's 41 slots: 0-8 hotbar, 9-35 storage, 36-39 armour, 40 off hand), equipment and open views.
package org.bukkit.craftbukkit.v1_20_R3;

import java.util.HashMap;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

class CraftInventory implements PlayerInventory {
    final InventoryHolder holder;
    final ItemStack[] items;
    final String title;

    CraftInventory(InventoryHolder holder, int size, String title) { this.holder = holder; this.items = new ItemStack[size]; this.title = title; }

    static boolean empty(ItemStack item) { return item == null || item.getType().isAir() || item.getAmount() <= 0; }
    int storageSize() { return items.length == 41 ? 36 : items.length; }

    public int getSize() { return items.length; }
    /** The stack kept in the slot (changing it changes the slot), or null. */
    public ItemStack getItem(int index) {
        if (empty(items[index])) items[index] = null;
        return items[index];
    }
    public void setItem(int index, ItemStack item) { items[index] = empty(item) ? null : item.clone(); }

    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            int remaining = add[i].getAmount(), max = add[i].getMaxStackSize();
            for (int pass = 0; pass < 2; pass++)
                for (int slot = 0; slot < storageSize() && remaining > 0; slot++) {
                    ItemStack s = getItem(slot);
                    if (pass == 0 && s != null && s.isSimilar(add[i]) && s.getAmount() < max) {
                        int moved = Math.min(max - s.getAmount(), remaining);
                        s.setAmount(s.getAmount() + moved);
                        remaining -= moved;
                    } else if (pass == 1 && s == null) {
                        items[slot] = add[i].clone();
                        items[slot].setAmount(Math.min(max, remaining));
                        remaining -= items[slot].getAmount();
                    }
                }
            if (remaining > 0) { ItemStack left = add[i].clone(); left.setAmount(remaining); leftover.put(i, left); }
        }
        return leftover;
    }

    public ItemStack[] getContents() {
        ItemStack[] result = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) result[i] = getItem(i);
        return result;
    }
    public int firstEmpty() {
        for (int i = 0; i < storageSize(); i++) if (getItem(i) == null) return i;
        return -1;
    }
    /**
     * The main hand is always slot 0 in this stub; in Bukkit it is the currently selected hotbar
     * slot, which can be any of 0 to 8, so a held item outside slot 0 is never seen here.
     */
    public ItemStack getItemInMainHand() { return orAir(getItem(0)); }
    public ItemStack getItemInOffHand() { return orAir(getItem(40)); }
    static ItemStack orAir(ItemStack item) { return item == null ? new ItemStack(Material.AIR, 0) : item; }
}

/** What a living entity wears and holds (a player's: the hand is slot 0, armour 36-39, off hand 40); getters hand out copies. */
class CraftEquipment implements EntityEquipment {
    private final CraftEntity entity;

    CraftEquipment(CraftEntity entity) { this.entity = entity; }

    private ItemStack get(int slot) {
        ItemStack item = entity.inventory != null ? entity.inventory.getItem(slot == 0 ? 0 : slot + 35) : entity.armor[slot];
        return CraftInventory.orAir(CraftInventory.empty(item) ? null : item.clone());
    }
    private void set(int slot, ItemStack item) {
        if (entity.inventory != null) entity.inventory.setItem(slot == 0 ? 0 : slot + 35, item);
        else entity.armor[slot] = CraftInventory.empty(item) ? null : item.clone();
    }
    public void setItemInMainHand(ItemStack item) { set(0, item); }
    public void setItemInOffHand(ItemStack item) { set(5, item); }
    public ItemStack getBoots() { return get(1); }
    public void setBoots(ItemStack item) { set(1, item); }
    public ItemStack getLeggings() { return get(2); }
    public void setLeggings(ItemStack item) { set(2, item); }
    public ItemStack getChestplate() { return get(3); }
    public void setChestplate(ItemStack item) { set(3, item); }
    public ItemStack getHelmet() { return get(4); }
    public void setHelmet(ItemStack item) { set(4, item); }
    public ItemStack[] getArmorContents() { return new ItemStack[] {get(1), get(2), get(3), get(4)}; }
}

/** An open inventory: top = the opened inventory, bottom = the player's. */
class CraftInventoryView extends InventoryView {
    private final CraftEntity player;
    private final Inventory top;

    CraftInventoryView(CraftEntity player, Inventory top) { this.player = player; this.top = top; }

    public Inventory getTopInventory() { return top; }
    public Inventory getBottomInventory() { return player.inventory; }
    public HumanEntity getPlayer() { return (HumanEntity) player; }
    public String getTitle() { return ((CraftInventory) top).title; }
}
