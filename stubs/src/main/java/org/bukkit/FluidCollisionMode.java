// Stand-in for the game server API: how ray traces treat fluids.
package org.bukkit;

public enum FluidCollisionMode { NEVER, ALWAYS }
