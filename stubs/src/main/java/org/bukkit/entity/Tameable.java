// Stand-in for the game server API: an animal that can be tamed.
package org.bukkit.entity;

public interface Tameable extends Animals {
    boolean isTamed();
    AnimalTamer getOwner();
}
