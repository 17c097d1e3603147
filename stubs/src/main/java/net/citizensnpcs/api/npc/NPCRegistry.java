// Stand-in for the Citizens NPC registry
package net.citizensnpcs.api.npc;

import org.bukkit.entity.Entity;

public interface NPCRegistry {
	boolean isNPC(Entity entity);
}
