// Stand-in for the game server API: a wolf.
package org.bukkit.entity;

public interface Wolf extends Tameable {
}
