// Stand-in for a Towny town: a name and its nation
package com.palmergames.bukkit.towny.object;

public class Town {

	private final String name;
	private Nation nation;

	public Town(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean hasNation() {
		return nation != null;
	}

	public Nation getNation() {
		return nation;
	}

	public void setNation(Nation nation) {
		this.nation = nation;
	}
}
