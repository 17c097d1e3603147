// Stand-in for the game server API: a configuration section kept in a map; defaults fill what is missing.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final Configuration root;
    private final String fullPath;

    /**
     * A subclass that is not a Configuration fails here with a ClassCastException; the real class
     * throws IllegalStateException in that case.
     */
    protected MemorySection() { root = (Configuration) this; fullPath = ""; }

    protected MemorySection(ConfigurationSection parent, String path) {
        root = parent.getRoot();
        fullPath = createPath(parent, path);
    }

    public static String createPath(ConfigurationSection section, String key) {
        String prefix = section.getCurrentPath();
        return prefix.isEmpty() ? key : key.isEmpty() ? prefix : prefix + "." + key;
    }

    private ConfigurationSection defaultSection() {
        Configuration defaults = root.getDefaults();
        return defaults != null && root.options().copyDefaults() ? defaults.getConfigurationSection(fullPath) : null;
    }

    public Set<String> getKeys(boolean deep) { return getValues(deep).keySet(); }

    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> result = new LinkedHashMap<>();
        ConfigurationSection defaults = fullPath.isEmpty() && root.getDefaults() != null && root.options().copyDefaults() ? root.getDefaults() : defaultSection();
        if (defaults != null) result.putAll(defaults.getValues(deep));
        for (Map.Entry<String, Object> e : map.entrySet()) {
            result.put(e.getKey(), e.getValue());
            if (deep && e.getValue() instanceof ConfigurationSection)
                ((ConfigurationSection) e.getValue()).getValues(true).forEach((k, v) -> result.put(e.getKey() + "." + k, v));
        }
        return result;
    }

    public boolean contains(String path) { return get(path) != null; }
    public String getCurrentPath() { return fullPath; }
    public Configuration getRoot() { return root; }

    protected Object getDefault(String path) {
        Configuration defaults = root.getDefaults();
        return defaults == null ? null : defaults.get(createPath(this, path));
    }

    public Object get(String path) { return get(path, getDefault(path)); }

    public Object get(String path, Object def) {
        if (path.isEmpty()) return this;
        int i = path.indexOf('.');
        if (i != -1) {
            ConfigurationSection section = getConfigurationSection(path.substring(0, i));
            return section == null ? def : section.get(path.substring(i + 1), def);
        }
        Object result = map.get(path);
        return result == null ? def : result;
    }

    /**
     * A Map value is turned into a nested section here; the real MemorySection stores the Map as
     * it is, so getConfigurationSection on that path gives null there but a section in this stub.
     */
    public void set(String path, Object value) {
        int i = path.indexOf('.');
        if (i != -1) {
            Object sub = map.get(path.substring(0, i));
            if (!(sub instanceof ConfigurationSection)) {
                if (value == null) return;
                sub = createSection(path.substring(0, i));
            }
            ((ConfigurationSection) sub).set(path.substring(i + 1), value);
        } else if (value == null) map.remove(path);
        else if (value instanceof Map) createSection(path, (Map<?, ?>) value);
        else map.put(path, value);
    }

    public ConfigurationSection createSection(String path) {
        int i = path.indexOf('.');
        if (i != -1) {
            Object sub = map.get(path.substring(0, i));
            if (!(sub instanceof ConfigurationSection)) sub = createSection(path.substring(0, i));
            return ((ConfigurationSection) sub).createSection(path.substring(i + 1));
        }
        MemorySection result = new MemorySection(this, path);
        map.put(path, result);
        return result;
    }

    public ConfigurationSection createSection(String path, Map<?, ?> values) {
        ConfigurationSection section = createSection(path);
        for (Map.Entry<?, ?> e : values.entrySet()) {
            String key = String.valueOf(e.getKey());
            if (e.getValue() instanceof Map) section.createSection(key, (Map<?, ?>) e.getValue());
            else section.set(key, e.getValue());
        }
        return section;
    }

    public String getString(String path) { Object val = get(path); return val != null ? val.toString() : null; }
    public int getInt(String path) { Object val = get(path); return val instanceof Number ? ((Number) val).intValue() : 0; }
    public boolean getBoolean(String path) { Object val = get(path); return val instanceof Boolean && (Boolean) val; }
    public double getDouble(String path) { Object val = get(path); return val instanceof Number ? ((Number) val).doubleValue() : 0; }
    public List<?> getList(String path) { Object val = get(path); return val instanceof List ? (List<?>) val : null; }
    public boolean isList(String path) { return get(path) instanceof List; }

    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        List<?> list = getList(path);
        if (list != null) for (Object o : list)
            if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) result.add(String.valueOf(o));
        return result;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object val = get(path, null);
        if (val != null) return val instanceof ConfigurationSection ? (ConfigurationSection) val : null;
        return getDefault(path) instanceof ConfigurationSection ? createSection(path) : null;
    }

    public boolean isConfigurationSection(String path) { return get(path) instanceof ConfigurationSection; }
}
