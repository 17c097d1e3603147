// Stand-in for the game server API: what an entity wears and holds.
package org.bukkit.inventory;

public interface EntityEquipment {
    void setItemInMainHand(ItemStack item);
    void setItemInOffHand(ItemStack item);
    ItemStack getHelmet();
    void setHelmet(ItemStack helmet);
    ItemStack getChestplate();
    void setChestplate(ItemStack chestplate);
    ItemStack getLeggings();
    void setLeggings(ItemStack leggings);
    ItemStack getBoots();
    void setBoots(ItemStack boots);
    ItemStack[] getArmorContents();
}
