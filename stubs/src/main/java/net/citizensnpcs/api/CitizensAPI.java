// Stand-in for the Citizens API: an entity is an NPC when it carries the "NPC" metadata
package net.citizensnpcs.api;

import net.citizensnpcs.api.npc.NPCRegistry;

public class CitizensAPI {

	private static final NPCRegistry registry = entity -> entity.hasMetadata("NPC");

	public static NPCRegistry getNPCRegistry() {
		return registry;
	}
}
