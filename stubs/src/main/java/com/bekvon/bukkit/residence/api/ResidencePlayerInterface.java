// Stand-in for Residence's player manager
package com.bekvon.bukkit.residence.api;

import com.bekvon.bukkit.residence.containers.ResidencePlayer;

public interface ResidencePlayerInterface {
	ResidencePlayer getResidencePlayer(String name);
}
