// Stand-in for the Clans plug-in's clan data: clans and their members in memory, none by default
package Clans;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class ClanConfiguration {

	// clan name -> member names
	static final Map<String, String> clans = new HashMap<>();

	public String getClan(Player player) {
		for(Map.Entry<String, String> clan : clans.entrySet()) {
			for(String member : clan.getValue().split(",")) {
				if(member.trim().equalsIgnoreCase(player.getName())) {
					return clan.getKey();
				}
			}
		}
		return null;
	}

	// The members as one comma-separated string
	public String getClanMembers(String clan) {
		return clans.get(clan);
	}
}
