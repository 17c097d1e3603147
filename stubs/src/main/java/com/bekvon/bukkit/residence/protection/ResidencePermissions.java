// Stand-in for a residence's permissions: flags set per player
package com.bekvon.bukkit.residence.protection;

import java.util.HashMap;
import java.util.Map;

public class ResidencePermissions {

	private final Map<String, Map<String, Boolean>> playerFlags = new HashMap<>();

	public Map<String, Boolean> getPlayerFlags(String player) {
		return playerFlags.get(player);
	}
}
