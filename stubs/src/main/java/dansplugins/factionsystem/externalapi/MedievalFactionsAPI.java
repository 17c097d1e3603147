// Stand-in for the MedievalFactions API: players' factions in memory, none by default
package dansplugins.factionsystem.externalapi;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class MedievalFactionsAPI {

	private static final Map<UUID, MF_Faction> factions = new HashMap<>();

	public MF_Faction getFaction(UUID uuid) {
		return factions.get(uuid);
	}

	public MF_Faction getFaction(Player player) {
		return getFaction(player.getUniqueId());
	}
}
