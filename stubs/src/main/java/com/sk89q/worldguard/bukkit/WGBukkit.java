// Stand-in for WorldGuard 6's static access
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.protection.managers.RegionManager;

import org.bukkit.World;

public class WGBukkit {

	public static RegionManager getRegionManager(World world) {
		return new RegionManager();
	}
}
