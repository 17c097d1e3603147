// Stand-in for WorldGuard 7's entry point
package com.sk89q.worldguard;

import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;

public class WorldGuard {

	private static WorldGuard instance = new WorldGuard();
	private final WorldGuardPlatform platform = new WorldGuardPlatform();

	public static WorldGuard getInstance() {
		return instance;
	}

	/**
	 * WorldGuard has no such method; it drops every region here.
	 */
	public static void reset() {
		instance = new WorldGuard();
	}

	public WorldGuardPlatform getPlatform() {
		return platform;
	}
}
