// Stand-in for the game server API: what can shoot projectiles.
package org.bukkit.projectiles;

public interface ProjectileSource {
}
