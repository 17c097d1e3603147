// Stand-in for the game server API: entity kinds and the interface each one's entities carry.
package org.bukkit.entity;

public enum EntityType {
    PLAYER(Player.class), ZOMBIE(Zombie.class), SKELETON(Skeleton.class), CREEPER(Creeper.class), SPIDER(Spider.class), SLIME(Slime.class),
    COW(Cow.class), PIG(Pig.class), SHEEP(Sheep.class), CHICKEN(Chicken.class), WOLF(Wolf.class), VILLAGER(Villager.class),
    IRON_GOLEM(IronGolem.class), ARMOR_STAND(ArmorStand.class), ARROW(Arrow.class), DROPPED_ITEM(Item.class), PRIMED_TNT(TNTPrimed.class);

    private final Class<? extends Entity> clazz;

    EntityType(Class<? extends Entity> clazz) { this.clazz = clazz; }

    public Class<? extends Entity> getEntityClass() { return clazz; }
}
