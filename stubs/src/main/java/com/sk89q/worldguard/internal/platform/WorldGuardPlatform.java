// Stand-in for WorldGuard's platform: holds the region container
package com.sk89q.worldguard.internal.platform;

import com.sk89q.worldguard.protection.regions.RegionContainer;

public class WorldGuardPlatform {

	private final RegionContainer regionContainer = new RegionContainer();

	public RegionContainer getRegionContainer() {
		return regionContainer;
	}
}
