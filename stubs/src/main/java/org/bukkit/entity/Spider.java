// Stand-in for the game server API: a spider.
package org.bukkit.entity;

public interface Spider extends Monster {
}
