// Stand-in for HolographicDisplays' per-player visibility of a hologram: visible by default unless set otherwise, with players shown or hidden apart
package com.gmail.filoghost.holographicdisplays.api;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class VisibilityManager {

	private boolean visibleByDefault = true;
	private final Map<String, Boolean> visibleTo = new HashMap<>();

	public void setVisibleByDefault(boolean visibleByDefault) {
		this.visibleByDefault = visibleByDefault;
	}

	public void showTo(Player player) {
		visibleTo.put(player.getName(), true);
	}

	public void hideTo(Player player) {
		visibleTo.put(player.getName(), false);
	}

	public boolean isVisibleTo(Player player) {
		return visibleTo.getOrDefault(player.getName(), visibleByDefault);
	}
}
