// Stand-in for the SimpleClans clan manager: players' clans in memory, none by default
package net.sacredlabyrinth.phaed.simpleclans.managers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.sacredlabyrinth.phaed.simpleclans.Clan;

public class ClanManager {

	private final Map<UUID, Clan> clans = new HashMap<>();

	public Clan getClanByPlayerUniqueId(UUID uuid) {
		return clans.get(uuid);
	}
}
