// Stand-in for a CMI hologram: name, place, lines and the players it is hidden from
package com.Zrips.CMI.Modules.Holograms;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CMIHologram {

	private final String name;
	private Location loc;
	private List<String> lines = new ArrayList<>();
	private final Set<String> hiddenFrom = new HashSet<>();

	public CMIHologram(String name, Location loc) {
		this.name = name;
		this.loc = loc.clone();
	}

	public String getName() {
		return name;
	}

	public void setLines(List<String> lines) {
		this.lines = new ArrayList<>(lines);
	}

	public void setLoc(Location loc) {
		this.loc = loc.clone();
	}

	public void hide(Player player) {
		hiddenFrom.add(player.getName());
	}

	// Shows the set lines and place; the stand-in has nothing to redraw
	public void update() {
	}
}
