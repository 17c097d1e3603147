// Stand-in for a Towny resident: their town
package com.palmergames.bukkit.towny.object;

public class Resident {

	private Town town;

	public Resident(String name) {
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
