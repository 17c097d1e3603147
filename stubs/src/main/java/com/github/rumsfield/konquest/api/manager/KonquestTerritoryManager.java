// Stand-in for Konquest's territories by chunk: none by default
package com.github.rumsfield.konquest.api.manager;

import com.github.rumsfield.konquest.api.model.KonquestTerritory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;

public class KonquestTerritoryManager {

	private final Map<String, KonquestTerritory> territories = new HashMap<>();

	public KonquestTerritory getChunkTerritory(Location location) {
		return territories.get(location.getWorld().getName() + ":" + (location.getBlockX() >> 4) + ":" + (location.getBlockZ() >> 4));
	}
}
