// Stand-in for CMI's hologram manager: holograms by name
package com.Zrips.CMI.Modules.Holograms;

import java.util.HashMap;
import java.util.Map;

public class HologramManager {

	private final Map<String, CMIHologram> holograms = new HashMap<>();

	public void addHologram(CMIHologram hologram) {
		holograms.put(hologram.getName(), hologram);
	}

	public CMIHologram getByName(String name) {
		return holograms.get(name);
	}

	public void removeHolo(CMIHologram hologram) {
		holograms.remove(hologram.getName());
	}
}
