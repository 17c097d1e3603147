// Stand-in for the older Lands API entry: the same lands, also looked up by place
package me.angeschossen.lands.api.integration;

import me.angeschossen.lands.api.land.Land;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public class LandsIntegration extends me.angeschossen.lands.api.LandsIntegration {

	public LandsIntegration(Plugin plugin) {
	}

	public Land getLand(Location location) {
		for(Land land : lands) {
			if(land.hasChunk(location)) {
				return land;
			}
		}
		return null;
	}
}
