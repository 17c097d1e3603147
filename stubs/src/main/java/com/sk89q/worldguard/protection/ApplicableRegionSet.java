// Stand-in for WorldGuard's set of regions that hold a point
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Location;

public class ApplicableRegionSet implements Iterable<ProtectedRegion> {

	private final List<ProtectedRegion> regions = new ArrayList<>();

	public ApplicableRegionSet(Location location) {
		// Kept in container order, unlike WorldGuard, which sorts applicable regions by priority.
		for(ProtectedRegion region : WorldGuard.getInstance().getPlatform().getRegionContainer().getRegions()) {
			if(region.contains(location)) {
				regions.add(region);
			}
		}
	}

	public Iterator<ProtectedRegion> iterator() {
		return regions.iterator();
	}
}
