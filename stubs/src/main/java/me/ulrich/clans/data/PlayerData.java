// Stand-in for UltimateClans' player data: the player's clan id
package me.ulrich.clans.data;

import java.util.UUID;

public class PlayerData {

	private final UUID clan_id;

	public PlayerData(UUID clan_id) {
		this.clan_id = clan_id;
	}

	public UUID getClan_id() {
		return clan_id;
	}
}
