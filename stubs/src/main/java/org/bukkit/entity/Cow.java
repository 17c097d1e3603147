// Stand-in for the game server API: a cow.
package org.bukkit.entity;

public interface Cow extends Animals {
}
