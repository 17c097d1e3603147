// Stand-in for the game server: makes item metas (head items get a skull meta).
package org.bukkit.craftbukkit.v1_20_R3;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.meta.ItemMeta;

class CraftItemFactory implements ItemFactory {
    public ItemMeta getItemMeta(Material material) {
        // Only player heads get their own meta class here, while the server hands out specific
        // metas for many other materials, such as books and leather armour.
        return material.isAir() ? null : material == Material.PLAYER_HEAD ? new CraftSkullMeta() : new CraftItemMeta();
    }

    public boolean isApplicable(ItemMeta meta, Material material) { return !material.isAir(); }

    public boolean equals(ItemMeta meta1, ItemMeta meta2) {
        boolean empty1 = meta1 == null || ((CraftItemMeta) meta1).isEmpty(), empty2 = meta2 == null || ((CraftItemMeta) meta2).isEmpty();
        return empty1 || empty2 ? empty1 && empty2 : meta1.equals(meta2);
    }

    public ItemMeta asMetaFor(ItemMeta meta, Material material) {
        CraftItemMeta source = (CraftItemMeta) meta, target = (CraftItemMeta) getItemMeta(material);
        if (target.getClass() == source.getClass()) return source.clone();
        target.displayName = source.displayName; target.setLore(source.lore); target.customModelData = source.customModelData;
        target.damage = source.damage; target.enchants.putAll(source.enchants); target.flags.addAll(source.flags); target.setTags(source.tags);
        return target;
    }
}
