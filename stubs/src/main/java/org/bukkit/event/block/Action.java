// Stand-in for the game server API: kinds of player interaction.
package org.bukkit.event.block;

public enum Action { RIGHT_CLICK_BLOCK }
