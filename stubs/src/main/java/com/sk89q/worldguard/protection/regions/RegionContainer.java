// Stand-in for WorldGuard's region container: every region, in memory
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.protection.ApplicableRegionSet;

import java.util.ArrayList;
import java.util.List;

public class RegionContainer {

	private final List<ProtectedRegion> regions = new ArrayList<>();

	public List<ProtectedRegion> getRegions() {
		return regions;
	}

	/**
	 * WorldGuard returns a separate RegionQuery here, not the container itself.
	 */
	public RegionContainer createQuery() {
		return this;
	}

	public ApplicableRegionSet getApplicableRegions(Location location) {
		return new ApplicableRegionSet(location.bukkit);
	}
}
