// Stand-in for a HolographicDisplays hologram: its plug-in and creation time; lines and place are not kept, as nothing reads them
package com.gmail.filoghost.holographicdisplays.api;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public class Hologram {

	private final Plugin plugin;
	private final long creationTimestamp;
	private final VisibilityManager visibilityManager = new VisibilityManager();
	private boolean deleted;

	Hologram(Plugin plugin, long creationTimestamp) {
		this.plugin = plugin;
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
	}

	public void clearLines() {
	}

	public void teleport(Location location) {
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void delete() {
		deleted = true;
		HologramsAPI.holograms.remove(this);
	}
}
