// Stand-in for a Kingdoms land (a chunk): claims in memory, none by default
package org.kingdoms.constants.land;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.kingdoms.constants.group.Kingdom;

public class Land {

	private static final Map<String, Land> lands = new HashMap<>();

	private Kingdom kingdom;

	public static Land getLand(Location location) {
		return lands.get(location.getWorld().getName() + ":" + (location.getBlockX() >> 4) + ":" + (location.getBlockZ() >> 4));
	}

	public boolean isClaimed() {
		return kingdom != null;
	}

	public Kingdom getKingdom() {
		return kingdom;
	}
}
