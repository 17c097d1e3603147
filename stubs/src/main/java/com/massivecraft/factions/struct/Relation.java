// Stand-in for the relation type of one Factions fork
package com.massivecraft.factions.struct;

public enum Relation {
	ALLY
}
