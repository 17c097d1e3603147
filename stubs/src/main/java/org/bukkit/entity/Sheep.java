// Stand-in for the game server API: a sheep.
package org.bukkit.entity;

public interface Sheep extends Animals {
}
