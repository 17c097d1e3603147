// Stand-in for a Lands player: the lands that trust them
package me.angeschossen.lands.api.player;

import java.util.Collection;

import me.angeschossen.lands.api.land.Land;

public class LandPlayer {

	private final Collection<Land> lands;

	public LandPlayer(Collection<Land> lands) {
		this.lands = lands;
	}

	public Collection<Land> getLands() {
		return lands;
	}
}
