// Stand-in for a Factions chunk location
package com.massivecraft.factions;

import org.bukkit.Location;

public class FLocation {

	private final String key;

	public FLocation(Location location) {
		key = location.getWorld().getName() + ":" + (location.getBlockX() >> 4) + ":" + (location.getBlockZ() >> 4);
	}

	@Override
	public String toString() {
		return key;
	}
}
