// Stand-in for the game server API: a hostile mob.
package org.bukkit.entity;

public interface Monster extends Mob {
}
