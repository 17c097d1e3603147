// Stand-in for a Factions player: the faction they are in, if any
package com.massivecraft.factions;

public class FPlayer {

	private Faction faction;

	public boolean hasFaction() {
		return faction != null;
	}

	public Faction getFaction() {
		return faction;
	}

	public String getFactionId() {
		return faction == null ? null : faction.getId();
	}
}
