// Stand-in for the game server API: one metadata value.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
    float asFloat();
    boolean asBoolean();
    String asString();
    Plugin getOwningPlugin();
}
