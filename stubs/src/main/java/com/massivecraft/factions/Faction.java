// Stand-in for a Factions faction: an id and the relations it wishes with other factions
package com.massivecraft.factions;

import com.massivecraft.factions.perms.Relation;

import java.util.HashMap;
import java.util.Map;

public class Faction {

	private final String id;
	private final Map<String, Relation> relationWishes = new HashMap<>();

	public Faction(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public Relation getRelationWish(Faction other) {
		return relationWishes.getOrDefault(other.getId(), Relation.NEUTRAL);
	}
}
