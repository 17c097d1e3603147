// Stand-in for a HolographicDisplays hologram: text lines at a place
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public class Hologram {

	private final Plugin plugin;
	private Location location;
	private final long creationTimestamp;
	private final List<String> lines = new ArrayList<>();
	private final VisibilityManager visibilityManager = new VisibilityManager();
	private boolean deleted;

	Hologram(Plugin plugin, Location location, long creationTimestamp) {
		this.plugin = plugin;
		this.location = location;
		this.creationTimestamp = creationTimestamp;
	}

	public Plugin getPlugin() {
		return plugin;
	}

	public long getCreationTimestamp() {
		return creationTimestamp;
	}

	public VisibilityManager getVisibilityManager() {
		return visibilityManager;
	}

	public void appendTextLine(String text) {
		lines.add(text);
	}

	public void clearLines() {
		lines.clear();
	}

	public void teleport(Location location) {
		this.location = location.clone();
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void delete() {
		deleted = true;
		HologramsAPI.holograms.remove(this);
	}
}
