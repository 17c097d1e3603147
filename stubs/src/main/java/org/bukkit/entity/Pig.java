// Stand-in for the game server API: a pig.
package org.bukkit.entity;

public interface Pig extends Animals {
}
