// Stand-in for the game server API: a creeper.
package org.bukkit.entity;

public interface Creeper extends Monster {
}
