// Stand-in for Konquest's players: one record per player, none in a kingdom by default
package com.github.rumsfield.konquest.api.manager;

import com.github.rumsfield.konquest.api.model.KonquestPlayer;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class KonquestPlayerManager {

	private final Map<String, KonquestPlayer> players = new HashMap<>();

	public KonquestPlayer getPlayerFromName(String name) {
		return players.get(name);
	}

	public KonquestPlayer getPlayer(Player player) {
		return players.computeIfAbsent(player.getName(), name -> new KonquestPlayer());
	}
}
