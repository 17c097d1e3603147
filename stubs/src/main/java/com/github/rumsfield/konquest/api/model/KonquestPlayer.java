// Stand-in for a Konquest player: their kingdom, if any
package com.github.rumsfield.konquest.api.model;

public class KonquestPlayer {

	private KonquestKingdom kingdom;

	public KonquestKingdom getKingdom() {
		return kingdom;
	}
}
