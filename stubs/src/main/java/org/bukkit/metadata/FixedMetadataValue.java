// Stand-in for the game server API: a metadata value that never changes.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
    private final Plugin owningPlugin;
    private final Object value;

    public FixedMetadataValue(Plugin owningPlugin, Object value) { this.owningPlugin = owningPlugin; this.value = value; }

    /**
     * Text that is not a number throws NumberFormatException here; Bukkit's version gives 0
     * instead.
     */
    public float asFloat() { return value instanceof Number ? ((Number) value).floatValue() : value == null ? 0 : Float.parseFloat(value.toString()); }
    public boolean asBoolean() { return value instanceof Boolean ? (Boolean) value : value instanceof String ? Boolean.parseBoolean((String) value) : value != null; }
    public String asString() { return value == null ? "" : value.toString(); }
    public Plugin getOwningPlugin() { return owningPlugin; }
}
