// Stand-in for the game server API: a chicken.
package org.bukkit.entity;

public interface Chicken extends Animals {
}
