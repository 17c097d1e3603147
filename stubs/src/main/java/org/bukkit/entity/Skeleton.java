// Stand-in for the game server API: a skeleton.
package org.bukkit.entity;

public interface Skeleton extends Monster {
}
