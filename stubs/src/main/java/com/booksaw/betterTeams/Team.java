// Stand-in for a BetterTeams team: its id, members and allied teams; teams in memory, none by default
package com.booksaw.betterTeams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;

public class Team {

	private static final List<Team> teams = new ArrayList<>();

	private final UUID id = UUID.randomUUID();
	private final Part<TeamPlayer> members = new Part<>();
	private final Part<UUID> allies = new Part<>();

	public static Team getTeam(Player player) {
		for(Team team : teams) {
			for(TeamPlayer member : team.members.get()) {
				if(member.getPlayer().getUniqueId().equals(player.getUniqueId())) {
					return team;
				}
			}
		}
		return null;
	}

	public static Team getTeam(UUID id) {
		for(Team team : teams) {
			if(team.id.equals(id)) {
				return team;
			}
		}
		return null;
	}

	public Part<TeamPlayer> getMembers() {
		return members;
	}

	public Part<UUID> getAllies() {
		return allies;
	}

	public static class Part<T> {
		private final List<T> list = new ArrayList<>();

		public Collection<T> get() {
			return list;
		}
	}
}
