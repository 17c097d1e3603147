// Stand-in for the Towny plug-in: console lines "town TOWN NAME...", "townblock TOWN X Z [WORLD]" (claims
// the chunk), "nation NATION TOWN..." and "nationally NATION OTHER" (NATION counts OTHER as ally)
package com.palmergames.bukkit.towny;

import com.palmergames.bukkit.towny.object.Nation;
import com.palmergames.bukkit.towny.object.Resident;
import com.palmergames.bukkit.towny.object.Town;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_20_R3.Console;
import org.bukkit.craftbukkit.v1_20_R3.ConsoleLines;
import org.bukkit.plugin.java.JavaPlugin;

public class Towny extends JavaPlugin implements ConsoleLines {

	private final Map<String, Nation> nations = new HashMap<>();

	@Override
	public void onEnable() {
		TownyAPI.reset();
	}

	/**
	 * Towny has no such method; in this stub, towns, claims and nations come only from these
	 * console lines, and a line of fewer than three words is refused.
	 */
	public boolean line(String[] words) {
		TownyAPI api = TownyAPI.getInstance();
		if(words.length < 3) {
			return false;
		}
		switch(words[0]) {
		case "town":
			Town town = api.towns.computeIfAbsent(words[1], Town::new);
			for(int i=2;i<words.length;i++) {
				api.residents.computeIfAbsent(words[i], Resident::new).setTown(town);
			}
			break;
		case "townblock":
			String world = words.length > 4 ? words[4] : Bukkit.getWorlds().get(0).getName();
			String key = world + ":" + (Integer.parseInt(words[2]) >> 4) + ":" + (Integer.parseInt(words[3]) >> 4);
			api.townBlocks.put(key, api.towns.computeIfAbsent(words[1], Town::new));
			break;
		case "nation":
			Nation nation = nations.computeIfAbsent(words[1], Nation::new);
			for(int i=2;i<words.length;i++) {
				api.towns.computeIfAbsent(words[i], Town::new).setNation(nation);
			}
			break;
		case "nationally":
			nations.computeIfAbsent(words[1], Nation::new).addAlly(nations.computeIfAbsent(words[2], Nation::new));
			break;
		default:
			return false;
		}
		Console.out().println("[Towny] " + String.join(" ", words));
		return true;
	}
}
