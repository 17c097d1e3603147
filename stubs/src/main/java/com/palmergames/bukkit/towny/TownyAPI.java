// Stand-in for the Towny API: residents, towns, town blocks and nations in memory
package com.palmergames.bukkit.towny;

import com.palmergames.bukkit.towny.object.Resident;
import com.palmergames.bukkit.towny.object.Town;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class TownyAPI {

	private static TownyAPI instance = new TownyAPI();

	final Map<String, Resident> residents = new HashMap<>();
	final Map<String, Town> towns = new HashMap<>();
	// "world:chunkX:chunkZ" of each claimed chunk
	final Map<String, Town> townBlocks = new HashMap<>();

	public static TownyAPI getInstance() {
		return instance;
	}

	static void reset() {
		instance = new TownyAPI();
	}

	public Resident getResident(String name) {
		return residents.get(name);
	}

	/**
	 * This finds only online players, unlike Towny, which also finds offline residents by UUID.
	 */
	public Resident getResident(UUID uuid) {
		Player player = Bukkit.getPlayer(uuid);
		return player == null ? null : getResident(player.getName());
	}

	public Town getTown(Location location) {
		return townBlocks.get(location.getWorld().getName() + ":" + (location.getBlockX() >> 4) + ":" + (location.getBlockZ() >> 4));
	}
}
