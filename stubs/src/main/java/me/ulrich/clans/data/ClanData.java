// Stand-in for an UltimateClans clan: the ids of its allied clans
package me.ulrich.clans.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ClanData {

	private final RivalAlly rivalAlly = new RivalAlly();

	public RivalAlly getRivalAlly() {
		return rivalAlly;
	}

	public static class RivalAlly {
		private final List<UUID> ally = new ArrayList<>();

		public List<UUID> getAlly() {
			return ally;
		}
	}
}
