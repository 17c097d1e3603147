// Stand-in for the NBT API plug-in: reads and writes the stand-in item's tag map.
package de.tr7zw.nbtapi;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.craftbukkit.v1_20_R3.CraftItemMeta;
import org.bukkit.inventory.ItemStack;

public class NBTItem {
    private final Map<String, Object> tags;

    public NBTItem(ItemStack item) {
        if (item == null || item.getType().isAir()) throw new IllegalArgumentException("no item to hold tags");
        tags = new LinkedHashMap<>(((CraftItemMeta) item.getItemMeta()).getTags());
    }

    public boolean hasKey(String key) { return tags.containsKey(key); }
    public void removeKey(String key) { tags.remove(key); }
    public void setString(String key, String value) { tags.put(key, value); }
    public void setInteger(String key, Integer value) { tags.put(key, value); }
    public String getString(String key) { Object v = tags.get(key); return v == null ? "" : v.toString(); }
    public Integer getInteger(String key) { Object v = tags.get(key); return v instanceof Number ? ((Number) v).intValue() : 0; }
    public Double getDouble(String key) { Object v = tags.get(key); return v instanceof Number ? ((Number) v).doubleValue() : 0d; }

    public void applyNBT(ItemStack target) {
        CraftItemMeta meta = (CraftItemMeta) target.getItemMeta();
        meta.setTags(tags);
        target.setItemMeta(meta);
    }
}
