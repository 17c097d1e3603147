// Stand-in for WorldGuard 6's per-world region manager
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldguard.protection.ApplicableRegionSet;

import org.bukkit.Location;

public class RegionManager {

	public ApplicableRegionSet getApplicableRegions(Location location) {
		return new ApplicableRegionSet(location);
	}
}
