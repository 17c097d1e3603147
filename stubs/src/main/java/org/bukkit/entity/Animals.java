// Stand-in for the game server API: an animal.
package org.bukkit.entity;

public interface Animals extends Mob {
}
