// Stand-in for the game server: an item's meta, with the tag map the NBT API stand-in reads and writes (a head item's meta also holds its profile).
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
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;

public class CraftItemMeta implements Damageable {
    String displayName;
    List<String> lore;
    Integer customModelData;
    int damage;
    Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    Map<String, Object> tags = new LinkedHashMap<>();

    public Map<String, Object> getTags() { return tags; }
    public void setTags(Map<String, Object> tags) { this.tags = new LinkedHashMap<>(tags); }

    public boolean hasDisplayName() { return displayName != null; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { displayName = name == null || name.isEmpty() ? null : name; }
    public boolean hasLore() { return lore != null && !lore.isEmpty(); }
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
    public boolean hasCustomModelData() { return customModelData != null; }
    public void setCustomModelData(Integer data) { customModelData = data; }
    public int getEnchantLevel(Enchantment ench) { return enchants.getOrDefault(ench, 0); }
    public void addItemFlags(ItemFlag... itemFlags) { flags.addAll(List.of(itemFlags)); }
    /**
     * Always false in this stub, with no way to set it; the server returns the item's stored
     * unbreakable flag.
     */
    public boolean isUnbreakable() { return false; }
    public int getDamage() { return damage; }
    public void setDamage(int damage) { this.damage = damage; }

    boolean isEmpty() { return same(new CraftItemMeta()); }

    @Override
    public CraftItemMeta clone() {
        try {
            CraftItemMeta m = (CraftItemMeta) super.clone();
            m.lore = getLore();
            m.enchants = new LinkedHashMap<>(enchants);
            m.flags = flags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : EnumSet.copyOf(flags);
            m.tags = new LinkedHashMap<>(tags);
            return m;
        } catch (CloneNotSupportedException e) { throw new Error(e); }
    }

    @Override
    public boolean equals(Object o) { return o != null && o.getClass() == getClass() && same((CraftItemMeta) o); }

    private boolean same(CraftItemMeta m) {
        return Objects.equals(displayName, m.displayName) && Objects.equals(hasLore() ? lore : null, m.hasLore() ? m.lore : null)
                && Objects.equals(customModelData, m.customModelData) && damage == m.damage && enchants.equals(m.enchants)
                && flags.equals(m.flags) && tags.equals(m.tags);
    }

    @Override
    public int hashCode() { return Objects.hash(displayName, hasLore() ? lore : null, customModelData, damage, tags); }
}

class CraftSkullMeta extends CraftItemMeta implements SkullMeta {
    private PlayerProfile ownerProfile;

    public void setOwnerProfile(PlayerProfile profile) { ownerProfile = profile == null ? null : profile.clone(); }

    @Override
    public CraftSkullMeta clone() { return (CraftSkullMeta) super.clone(); }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(ownerProfile, ((CraftSkullMeta) o).ownerProfile);
    }

    @Override
    boolean isEmpty() { return super.isEmpty() && ownerProfile == null; }
}
