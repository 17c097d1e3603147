// Stand-in for HolographicDisplays' per-player visibility of a hologram; nothing reads it back, so it keeps nothing
package com.gmail.filoghost.holographicdisplays.api;

import org.bukkit.entity.Player;

public class VisibilityManager {

	public void setVisibleByDefault(boolean visibleByDefault) {
	}

	public void showTo(Player player) {
	}

	public void hideTo(Player player) {
	}
}
