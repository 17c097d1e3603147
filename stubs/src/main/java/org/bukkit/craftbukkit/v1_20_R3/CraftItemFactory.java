// Stand-in for the game server: makes item metas (head items get a skull meta).
package org.bukkit.craftbukkit.v1_20_R3;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftItemFactory implements ItemFactory {
    public ItemMeta getItemMeta(Material material) {
        if (material == null || material.isAir()) return null;
        return material == Material.PLAYER_HEAD || material == Material.PLAYER_WALL_HEAD ? new CraftSkullMeta() : new CraftItemMeta();
    }

    public boolean isApplicable(ItemMeta meta, Material material) { return meta == null || material != null && !material.isAir(); }

    public boolean equals(ItemMeta meta1, ItemMeta meta2) {
        if (meta1 == meta2) return true;
        boolean empty1 = meta1 == null || ((CraftItemMeta) meta1).isEmpty(), empty2 = meta2 == null || ((CraftItemMeta) meta2).isEmpty();
        if (empty1 || empty2) return empty1 && empty2;
        return meta1.equals(meta2);
    }

    public ItemMeta asMetaFor(ItemMeta meta, Material material) {
        if (material == null || material.isAir()) return null;
        CraftItemMeta target = (CraftItemMeta) getItemMeta(material), source = (CraftItemMeta) meta;
        if (target.getClass() == source.getClass()) return source.clone();
        target.displayName = source.displayName; target.localizedName = source.localizedName; target.setLore(source.lore);
        target.customModelData = source.customModelData; target.damage = source.damage; target.unbreakable = source.unbreakable;
        target.enchants.putAll(source.enchants); target.flags.addAll(source.flags); target.setTags(source.tags);
        return target;
    }
}
