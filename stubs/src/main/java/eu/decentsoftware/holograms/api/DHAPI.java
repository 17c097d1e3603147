// Stand-in for the DecentHolograms API: holograms kept in memory, each change printed on the console
package eu.decentsoftware.holograms.api;

import eu.decentsoftware.holograms.api.holograms.Hologram;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;

public class DHAPI {

	public static Map<String, Hologram> holograms = new LinkedHashMap<>();
	public static int created;

	/**
	 * saveToFile is ignored and nothing is written, unlike DecentHolograms, which saves the
	 * hologram to a file when it is true.
	 */
	public static Hologram createHologram(String name, Location location, boolean saveToFile, List<String> lines) {
		Hologram hologram = new Hologram(name, location.clone(), new ArrayList<>(lines));
		holograms.put(name, hologram);
		hologram.print();
		return hologram;
	}

	public static Hologram getHologram(String name) {
		return holograms.get(name);
	}

	public static void setHologramLines(Hologram hologram, List<String> lines) {
		if(hologram != null && !hologram.getLines().equals(lines)) {
			hologram.getLines().clear();
			hologram.getLines().addAll(lines);
			hologram.print();
		}
	}

	public static void moveHologram(Hologram hologram, Location location) {
		if(hologram != null && !hologram.getLocation().equals(location)) {
			hologram.setLocation(location.clone());
			hologram.print();
		}
	}
}
