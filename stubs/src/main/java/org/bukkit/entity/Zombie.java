// Stand-in for the game server API: a zombie.
package org.bukkit.entity;

public interface Zombie extends Monster {
}
