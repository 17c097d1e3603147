// Stand-in for the game server API: player game modes.
package org.bukkit;

public enum GameMode { CREATIVE, SURVIVAL, ADVENTURE }
