// Stand-in for the game server API: primed TNT.
package org.bukkit.entity;

public interface TNTPrimed extends Entity {
}
