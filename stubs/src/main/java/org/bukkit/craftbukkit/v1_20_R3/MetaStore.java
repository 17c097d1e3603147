// Stand-in for the game server: plug-in metadata kept for entities and blocks.
package org.bukkit.craftbukkit.v1_20_R3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

/**
 * get returns a modifiable copy, or a new empty list for an unknown key, where CraftBukkit's store
 * hands back unmodifiable lists.
 */
class MetaStore {
    private final Map<String, List<MetadataValue>> map = new HashMap<>();

    void set(String key, MetadataValue value) {
        List<MetadataValue> values = map.computeIfAbsent(key, k -> new ArrayList<>());
        values.removeIf(v -> v.getOwningPlugin() == value.getOwningPlugin());
        values.add(value);
    }

    List<MetadataValue> get(String key) { return new ArrayList<>(map.getOrDefault(key, List.of())); }
    boolean has(String key) { return map.containsKey(key); }

    void remove(String key, Plugin plugin) {
        List<MetadataValue> values = map.get(key);
        if (values == null) return;
        values.removeIf(v -> v.getOwningPlugin() == plugin);
        if (values.isEmpty()) map.remove(key);
    }
}
