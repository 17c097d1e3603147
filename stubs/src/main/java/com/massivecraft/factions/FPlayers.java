// Stand-in for the Factions player registry: one record per player, none in a faction
package com.massivecraft.factions;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class FPlayers {

	private static final FPlayers instance = new FPlayers();
	private final Map<UUID, FPlayer> players = new HashMap<>();

	public static FPlayers getInstance() {
		return instance;
	}

	public FPlayer getByOfflinePlayer(OfflinePlayer player) {
		return players.computeIfAbsent(player.getUniqueId(), id -> new FPlayer());
	}

	public FPlayer getByPlayer(Player player) {
		return getByOfflinePlayer(player);
	}
}
