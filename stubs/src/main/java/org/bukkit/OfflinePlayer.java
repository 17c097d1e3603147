// Stand-in for the game server API: a player who may be offline.
package org.bukkit;

import java.util.UUID;
import org.bukkit.entity.AnimalTamer;
import org.bukkit.permissions.ServerOperator;

public interface OfflinePlayer extends ServerOperator, AnimalTamer {
    String getName();
    UUID getUniqueId();
    boolean isOnline();
}
