// Stand-in for the GangsPlus API: gangs in memory, none by default
package net.brcdev.gangs;

import java.util.ArrayList;
import java.util.List;

import net.brcdev.gangs.gang.Gang;

import org.bukkit.entity.Player;

public class GangsPlusApi {

	static final List<Gang> gangs = new ArrayList<>();

	public static Gang getPlayersGang(Player player) {
		for(Gang gang : gangs) {
			if(gang.getMembers().containsKey(player.getUniqueId())) {
				return gang;
			}
		}
		return null;
	}
}
