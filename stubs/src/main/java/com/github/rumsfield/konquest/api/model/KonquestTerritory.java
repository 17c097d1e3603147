// Stand-in for a Konquest territory: the kingdom holding it
package com.github.rumsfield.konquest.api.model;

public class KonquestTerritory {

	private KonquestKingdom kingdom;

	public KonquestKingdom getKingdom() {
		return kingdom;
	}
}
