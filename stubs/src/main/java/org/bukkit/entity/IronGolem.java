// Stand-in for the game server API: an iron golem.
package org.bukkit.entity;

public interface IronGolem extends Golem {
}
