// Stand-in for the game server API: entity kinds.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ZOMBIE, SKELETON, CREEPER, SPIDER, SLIME, COW, PIG, SHEEP, CHICKEN, WOLF, VILLAGER, IRON_GOLEM, ARMOR_STAND, ARROW, DROPPED_ITEM, PRIMED_TNT
}
