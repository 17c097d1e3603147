// Stand-in for a Kingdoms kingdom: an id and its nation
package org.kingdoms.constants.group;

import java.util.UUID;

public class Kingdom {

	private final UUID id = UUID.randomUUID();
	private Nation nation;

	public UUID getId() {
		return id;
	}

	public boolean hasNation() {
		return nation != null;
	}

	public Nation getNation() {
		return nation;
	}
}
