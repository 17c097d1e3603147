// Stand-in for the game server: an item's meta, with the tag map the NBT API stand-in reads and writes.
package org.bukkit.craftbukkit.v1_20_R3;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.Damageable;

public class CraftItemMeta implements Damageable {
    String displayName, localizedName;
    List<String> lore;
    Integer customModelData;
    int damage;
    boolean unbreakable;
    Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    Map<String, Object> tags = new LinkedHashMap<>();

    public Map<String, Object> getTags() { return tags; }
    public void setTags(Map<String, Object> tags) { this.tags = new LinkedHashMap<>(tags); }

    public boolean hasDisplayName() { return displayName != null; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { displayName = name == null || name.isEmpty() ? null : name; }
    public boolean hasLocalizedName() { return localizedName != null; }
    public String getLocalizedName() { return localizedName; }
    public void setLocalizedName(String name) { localizedName = name; }
    public boolean hasLore() { return lore != null && !lore.isEmpty(); }
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
    public boolean hasCustomModelData() { return customModelData != null; }
    public int getCustomModelData() {
        if (customModelData == null) throw new IllegalStateException("We don't have CustomModelData! Check hasCustomModelData first!");
        return customModelData;
    }
    public void setCustomModelData(Integer data) { customModelData = data; }
    public boolean hasEnchants() { return !enchants.isEmpty(); }
    public boolean hasEnchant(Enchantment ench) { return enchants.containsKey(ench); }
    public int getEnchantLevel(Enchantment ench) { return enchants.getOrDefault(ench, 0); }
    public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(enchants); }
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreRestrictions) {
        if (!ignoreRestrictions && level > ench.getMaxLevel()) return false;
        return !Objects.equals(enchants.put(ench, level), level);
    }
    public boolean removeEnchant(Enchantment ench) { return enchants.remove(ench) != null; }
    public void addItemFlags(ItemFlag... itemFlags) { flags.addAll(List.of(itemFlags)); }
    public void removeItemFlags(ItemFlag... itemFlags) { flags.removeAll(List.of(itemFlags)); }
    public Set<ItemFlag> getItemFlags() { return EnumSet.copyOf(flags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : flags); }
    public boolean hasItemFlag(ItemFlag flag) { return flags.contains(flag); }
    public boolean isUnbreakable() { return unbreakable; }
    public void setUnbreakable(boolean unbreakable) { this.unbreakable = unbreakable; }
    public boolean hasDamage() { return damage > 0; }
    public int getDamage() { return damage; }
    public void setDamage(int damage) { this.damage = damage; }

    boolean isEmpty() {
        return displayName == null && localizedName == null && !hasLore() && customModelData == null && damage == 0 && !unbreakable
                && enchants.isEmpty() && flags.isEmpty() && tags.isEmpty();
    }

    @Override
    public CraftItemMeta clone() {
        try {
            CraftItemMeta m = (CraftItemMeta) super.clone();
            m.lore = lore == null ? null : new ArrayList<>(lore);
            m.enchants = new LinkedHashMap<>(enchants);
            m.flags = EnumSet.copyOf(flags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : flags);
            m.tags = new LinkedHashMap<>(tags);
            return m;
        } catch (CloneNotSupportedException e) { throw new Error(e); }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CraftItemMeta) || o.getClass() != getClass()) return false;
        CraftItemMeta m = (CraftItemMeta) o;
        return Objects.equals(displayName, m.displayName) && Objects.equals(localizedName, m.localizedName) && hasLore() == m.hasLore()
                && (!hasLore() || lore.equals(m.lore)) && Objects.equals(customModelData, m.customModelData) && damage == m.damage
                && unbreakable == m.unbreakable && enchants.equals(m.enchants) && flags.equals(m.flags) && tags.equals(m.tags);
    }

    @Override
    public int hashCode() { return Objects.hash(displayName, hasLore() ? lore : null, customModelData, damage, enchants, flags, tags); }

    @Override
    public String toString() {
        return "meta{name=" + displayName + ", lore=" + lore + (customModelData == null ? "" : ", model=" + customModelData)
                + (damage == 0 ? "" : ", damage=" + damage) + ", tags=" + tags + "}";
    }
}
