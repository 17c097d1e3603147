// Stand-in for UltimateClans' player data by name: in memory, none by default
package me.ulrich.clans.api;

import java.util.HashMap;
import java.util.Map;

import me.ulrich.clans.data.PlayerData;

public class PlayerAPIManager {

	private final Map<String, PlayerData> players = new HashMap<>();

	public PlayerData getPlayerData(String name) {
		return players.get(name);
	}
}
