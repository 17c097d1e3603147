/*
 * Lists the integrations an ally check can be set to use; the constants carry no data.
 */
package ct.ajneb97.model;

public enum AllyCompatibility {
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
	CIVS
}
