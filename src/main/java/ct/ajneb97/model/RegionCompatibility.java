/*
 * Region integrations; the same list as AllyCompatibility except that WORLDGUARD replaces CIVS.
 */
package ct.ajneb97.model;

public enum RegionCompatibility {
	BETTER_TEAMS,
	TOWNY,
	SABER_FACTIONS,
	FACTIONS_UUID,
	LANDS,
	CLANS,
	SIMPLE_CLANS,
	GANGS_PLUS,
	ULTIMATE_CLANS,
	KINGDOMS,
	MEDIEVAL_FACTIONS,
	KONQUEST,
	RESIDENCE,
	WORLDGUARD
}
