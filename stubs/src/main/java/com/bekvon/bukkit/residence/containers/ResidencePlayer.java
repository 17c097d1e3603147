// Stand-in for a Residence player: their main residence
package com.bekvon.bukkit.residence.containers;

import com.bekvon.bukkit.residence.protection.ClaimedResidence;

public class ResidencePlayer {

	private ClaimedResidence mainResidence;

	public ClaimedResidence getMainResidence() {
		return mainResidence;
	}
}
