// Stand-in for the game server API: a golem.
package org.bukkit.entity;

public interface Golem extends Mob {
}
