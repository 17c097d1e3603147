// Stand-in for the Factions claim board: claimed chunks in memory, none by default
package com.massivecraft.factions;

import java.util.HashMap;
import java.util.Map;

public class Board {

	private static final Board instance = new Board();
	private final Map<String, Faction> claims = new HashMap<>();

	public static Board getInstance() {
		return instance;
	}

	public Faction getFactionAt(FLocation location) {
		return claims.get(location.toString());
	}
}
