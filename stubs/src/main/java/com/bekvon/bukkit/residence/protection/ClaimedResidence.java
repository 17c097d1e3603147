// Stand-in for a Residence residence: its permissions
package com.bekvon.bukkit.residence.protection;

public class ClaimedResidence {

	private final ResidencePermissions permissions = new ResidencePermissions();

	public ResidencePermissions getPermissions() {
		return permissions;
	}
}
