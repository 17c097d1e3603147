// Stand-in for a Kingdoms player: players' kingdoms in memory, none by default
package org.kingdoms.constants.player;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.kingdoms.constants.group.Kingdom;

public class KingdomPlayer {

	private static final Map<UUID, KingdomPlayer> players = new HashMap<>();

	private Kingdom kingdom;

	public static KingdomPlayer getKingdomPlayer(UUID uuid) {
		return players.get(uuid);
	}

	public static KingdomPlayer getKingdomPlayer(OfflinePlayer player) {
		return getKingdomPlayer(player.getUniqueId());
	}

	public Kingdom getKingdom() {
		return kingdom;
	}
}
