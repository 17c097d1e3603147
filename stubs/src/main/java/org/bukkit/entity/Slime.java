// Stand-in for the game server API: a slime.
package org.bukkit.entity;

public interface Slime extends Mob {
}
