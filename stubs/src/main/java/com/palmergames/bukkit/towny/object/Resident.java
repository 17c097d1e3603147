// Stand-in for a Towny resident: a player name and their town
package com.palmergames.bukkit.towny.object;

public class Resident {

	private final String name;
	private Town town;

	public Resident(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean hasTown() {
		return town != null;
	}

	public Town getTown() {
		return town;
	}

	public void setTown(Town town) {
		this.town = town;
	}
}
