// Stand-in for HolographicDisplays' per-player visibility of a hologram
package com.gmail.filoghost.holographicdisplays.api;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class VisibilityManager {

	private boolean visibleByDefault = true;
	private final Map<String, Boolean> shownTo = new HashMap<>();

	public void setVisibleByDefault(boolean visibleByDefault) {
		this.visibleByDefault = visibleByDefault;
	}

	public void showTo(Player player) {
		shownTo.put(player.getName(), true);
	}

	public void hideTo(Player player) {
		shownTo.put(player.getName(), false);
	}
}
