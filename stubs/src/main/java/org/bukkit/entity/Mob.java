// Stand-in for the game server API: a mob.
package org.bukkit.entity;

public interface Mob extends LivingEntity {
}
