// Stand-in for the game server API: particle names.
package org.bukkit;

public enum Particle {
    EXPLOSION_LARGE, CRIT, SMOKE_NORMAL, HEART
}
