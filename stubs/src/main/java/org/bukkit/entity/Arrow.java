// Stand-in for the game server API: an arrow.
package org.bukkit.entity;

public interface Arrow extends AbstractArrow {
}
