// Stand-in for the game server API: a stack of items with meta.
package org.bukkit.inventory;

import java.util.Objects;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }
    public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }
    public ItemStack(Material type, int amount, short damage) {
        this.type = type; this.amount = amount;
        if (damage != 0) setDurability(damage);
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public int getMaxStackSize() { return type.getMaxStackSize(); }

    @Deprecated
    public void setDurability(short durability) {
        ItemMeta m = getItemMeta();
        if (m != null) { ((Damageable) m).setDamage(durability); setItemMeta(m); }
    }

    public ItemMeta getItemMeta() { return meta == null ? Bukkit.getItemFactory().getItemMeta(type) : meta.clone(); }
    public boolean hasItemMeta() { return meta != null && !Bukkit.getItemFactory().equals(meta, null); }

    public boolean setItemMeta(ItemMeta itemMeta) {
        if (itemMeta == null) { meta = null; return true; }
        if (!Bukkit.getItemFactory().isApplicable(itemMeta, type)) return false;
        // Bukkit clones the meta when asMetaFor returns the same object; this stub keeps whatever
        // asMetaFor returns, so the caller's meta can stay shared with this stack.
        meta = Bukkit.getItemFactory().asMetaFor(itemMeta, type);
        return true;
    }

    public int getEnchantmentLevel(Enchantment ench) { return meta == null ? 0 : meta.getEnchantLevel(ench); }

    public boolean isSimilar(ItemStack stack) {
        return stack != null && (stack == this || type == stack.type && Bukkit.getItemFactory().equals(meta, stack.meta));
    }

    @Override
    public boolean equals(Object obj) { return obj instanceof ItemStack && amount == ((ItemStack) obj).amount && isSimilar((ItemStack) obj); }

    @Override
    public int hashCode() { return Objects.hash(type, amount, hasItemMeta() ? meta.hashCode() : 0); }

    @Override
    public ItemStack clone() {
        try {
            ItemStack s = (ItemStack) super.clone();
            if (meta != null) s.meta = meta.clone();
            return s;
        } catch (CloneNotSupportedException e) { throw new Error(e); }
    }
}
