// Stand-in for a Towny nation: a name and the nations it calls allies
package com.palmergames.bukkit.towny.object;

import java.util.HashSet;
import java.util.Set;

public class Nation {

	private final String name;
	private final Set<String> allies = new HashSet<>();

	public Nation(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean hasAlly(Nation nation) {
		return allies.contains(nation.getName());
	}

	public void addAlly(Nation nation) {
		allies.add(nation.getName());
	}
}
