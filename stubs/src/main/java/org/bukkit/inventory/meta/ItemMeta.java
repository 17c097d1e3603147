// Stand-in for the game server API: an item's name, lore, flags and other extras.
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public interface ItemMeta extends Cloneable {
    boolean hasDisplayName();
    String getDisplayName();
    void setDisplayName(String name);
    boolean hasLore();
    List<String> getLore();
    void setLore(List<String> lore);
    boolean hasCustomModelData();
    void setCustomModelData(Integer data);
    int getEnchantLevel(Enchantment ench);
    void addItemFlags(ItemFlag... itemFlags);
    boolean isUnbreakable();
    ItemMeta clone();
}
