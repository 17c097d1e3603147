// Stand-in for a GangsPlus gang: member UUIDs with their names
package net.brcdev.gangs.gang;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Gang {

	private final Map<UUID, String> members = new HashMap<>();

	public Map<UUID, String> getMembers() {
		return members;
	}
}
