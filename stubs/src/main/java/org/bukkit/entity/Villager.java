// Stand-in for the game server API: a villager.
package org.bukkit.entity;

public interface Villager extends Mob {
}
