// Stand-in for the HolographicDisplays API: holograms kept in memory per plug-in
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public class HologramsAPI {

	public static List<Hologram> holograms = new ArrayList<>();
	private static long lastTimestamp;

	public static Hologram createHologram(Plugin plugin, Location location) {
		// Creation timestamps tell holograms apart, so two made in one millisecond get different ones
		lastTimestamp = Math.max(System.currentTimeMillis(), lastTimestamp + 1);
		Hologram hologram = new Hologram(plugin, lastTimestamp);
		holograms.add(hologram);
		return hologram;
	}

	public static Collection<Hologram> getHolograms(Plugin plugin) {
		List<Hologram> list = new ArrayList<>();
		for(Hologram hologram : holograms) {
			if(hologram.getPlugin() == plugin) {
				list.add(hologram);
			}
		}
		return list;
	}
}
