// Stand-in for the game server API: marks a class holding event handlers.
package org.bukkit.event;

public interface Listener {
}
