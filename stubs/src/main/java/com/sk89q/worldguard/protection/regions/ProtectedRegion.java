// Stand-in for a WorldGuard region: a box of blocks in one world with its owners
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldguard.domains.DefaultDomain;

import org.bukkit.Location;

public class ProtectedRegion {

	private final String id;
	private final String world;
	private final int[] min, max;
	private final DefaultDomain owners = new DefaultDomain();

	public ProtectedRegion(String id, String world, int[] a, int[] b) {
		this.id = id;
		this.world = world;
		this.min = new int[] {Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.min(a[2], b[2])};
		this.max = new int[] {Math.max(a[0], b[0]), Math.max(a[1], b[1]), Math.max(a[2], b[2])};
	}

	public DefaultDomain getOwners() {
		return owners;
	}

	/**
	 * WorldGuard's contains takes a block vector and checks no world; this one also matches the
	 * world.
	 */
	public boolean contains(Location location) {
		int[] p = {location.getBlockX(), location.getBlockY(), location.getBlockZ()};
		for(int i=0;i<3;i++) {
			if(p[i] < min[i] || p[i] > max[i]) {
				return false;
			}
		}
		return world.equals(location.getWorld().getName());
	}
}
