// Stand-in for the Lands API: lands in memory, none by default
package me.angeschossen.lands.api;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.angeschossen.lands.api.land.Land;
import me.angeschossen.lands.api.player.LandPlayer;

import org.bukkit.plugin.Plugin;

public class LandsIntegration {

	protected static final List<Land> lands = new ArrayList<>();

	protected LandsIntegration() {
	}

	public static LandsIntegration of(Plugin plugin) {
		return new LandsIntegration();
	}

	public LandPlayer getLandPlayer(UUID uuid) {
		List<Land> own = new ArrayList<>();
		for(Land land : lands) {
			if(land.isTrusted(uuid)) {
				own.add(land);
			}
		}
		return new LandPlayer(own);
	}
}
