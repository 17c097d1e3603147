// Stand-in for a CMI hologram: only its name is kept, the key its manager finds it by; lines, place and
// hidden players are not, as nothing reads them
package com.Zrips.CMI.Modules.Holograms;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CMIHologram {

	private final String name;

	public CMIHologram(String name, Location loc) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setLines(List<String> lines) {
	}

	public void setLoc(Location loc) {
	}

	public void hide(Player player) {
	}

	public void update() {
	}
}
