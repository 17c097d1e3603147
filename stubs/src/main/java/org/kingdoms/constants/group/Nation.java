// Stand-in for a Kingdoms nation
package org.kingdoms.constants.group;

import java.util.UUID;

public class Nation {

	private final UUID id = UUID.randomUUID();

	public UUID getId() {
		return id;
	}
}
