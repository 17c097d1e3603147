// Stand-in for the relation type of the other Factions fork (the one this stand-in answers as)
package com.massivecraft.factions.perms;

public enum Relation {
	ALLY, NEUTRAL
}
