// Stand-in for UltimateClans' clans by id: in memory, none by default
package me.ulrich.clans.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.ulrich.clans.data.ClanData;

public class ClanAPIManager {

	private final Map<UUID, ClanData> clans = new HashMap<>();

	public ClanData getClan(UUID id) {
		return clans.get(id);
	}
}
