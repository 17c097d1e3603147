// Stand-in for the game server API: legacy skull kinds.
package org.bukkit;

public enum SkullType { PLAYER }
