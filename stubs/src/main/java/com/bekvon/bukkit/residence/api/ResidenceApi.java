// Stand-in for the Residence API: residence players by name in memory, none by default
package com.bekvon.bukkit.residence.api;

import com.bekvon.bukkit.residence.containers.ResidencePlayer;

import java.util.HashMap;
import java.util.Map;

public class ResidenceApi {

	private static final Map<String, ResidencePlayer> players = new HashMap<>();

	public static ResidencePlayerInterface getPlayerManager() {
		return players::get;
	}
}
