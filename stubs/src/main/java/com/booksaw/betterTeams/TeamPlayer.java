// Stand-in for a BetterTeams team member
package com.booksaw.betterTeams;

import org.bukkit.OfflinePlayer;

public class TeamPlayer {

	private final OfflinePlayer player;

	public TeamPlayer(OfflinePlayer player) {
		this.player = player;
	}

	public OfflinePlayer getPlayer() {
		return player;
	}
}
