// Stand-in for a Lands land: a name, its trusted players and claimed chunks
package me.angeschossen.lands.api.land;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;

public class Land {

	private final String name;
	private final Set<UUID> trusted = new HashSet<>();
	private final Set<String> chunks = new HashSet<>();

	public Land(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean exists() {
		return true;
	}

	public boolean isTrusted(UUID uuid) {
		return trusted.contains(uuid);
	}

	public boolean hasChunk(Location location) {
		return chunks.contains(location.getWorld().getName() + ":" + (location.getBlockX() >> 4) + ":" + (location.getBlockZ() >> 4));
	}
}
