// Stand-in for a WorldGuard domain: the owners' UUIDs
package com.sk89q.worldguard.domains;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class DefaultDomain {

	private final Set<UUID> uniqueIds = new HashSet<>();

	public void addPlayer(UUID uuid) {
		uniqueIds.add(uuid);
	}

	public Set<UUID> getUniqueIds() {
		return uniqueIds;
	}
}
