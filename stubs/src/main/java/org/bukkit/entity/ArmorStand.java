// Stand-in for the game server API: an armour stand.
package org.bukkit.entity;

public interface ArmorStand extends LivingEntity {
}
