// Stand-in for the game server API: service provider priorities.
package org.bukkit.plugin;

public enum ServicePriority { Normal }
