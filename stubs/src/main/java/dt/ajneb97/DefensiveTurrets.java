// Stand-in for the older turret plug-in (DefensiveTurrets): its turrets in memory;
// console line "dturret OWNER TYPE LEVEL X Y Z AMMO" adds one that attacks monsters and players
package dt.ajneb97;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_20_R3.Console;
import org.bukkit.craftbukkit.v1_20_R3.ConsoleLines;
import org.bukkit.plugin.java.JavaPlugin;

public class DefensiveTurrets extends JavaPlugin implements ConsoleLines {

	private final ArrayList<Torreta> torretas = new ArrayList<>();

	public ArrayList<Torreta> getTorretas() {
		return torretas;
	}

	public boolean line(String[] words) {
		if(!words[0].equals("dturret") || words.length < 8) {
			return false;
		}
		Location base = new Location(Bukkit.getWorlds().get(0), Integer.parseInt(words[4]), Integer.parseInt(words[5]), Integer.parseInt(words[6]));
		String uuid = Bukkit.getOfflinePlayer(words[1]).getUniqueId().toString();
		torretas.add(new Torreta(words[2], Integer.parseInt(words[3]), base, Integer.parseInt(words[7]), uuid, words[1]));
		Console.out().println("[DefensiveTurrets] " + words[2] + " turret level " + words[3] + " of " + words[1] + " (" + uuid + ") at "
				+ words[4] + " " + words[5] + " " + words[6] + " with " + words[7] + " ammo");
		return true;
	}
}
