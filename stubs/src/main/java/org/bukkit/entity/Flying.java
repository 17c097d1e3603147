// Stand-in for the game server API: a flying mob.
package org.bukkit.entity;

public interface Flying extends Mob {
}
