// Stand-in for WorldEdit's location: wraps the game's location
package com.sk89q.worldedit.util;

public class Location {

	public final org.bukkit.Location bukkit;

	public Location(org.bukkit.Location bukkit) {
		this.bukkit = bukkit;
	}
}
