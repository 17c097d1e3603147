// Stand-in for a Konquest kingdom
package com.github.rumsfield.konquest.api.model;

public class KonquestKingdom {

	private final String name;

	public KonquestKingdom(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
