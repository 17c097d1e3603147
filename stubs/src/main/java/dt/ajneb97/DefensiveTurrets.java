// Stand-in for the older turret plug-in (DefensiveTurrets): its turrets in memory;
// console line "dturret OWNER TYPE LEVEL X Y Z AMMO [attacks=KINDS] [infinite] [whitelist=NAMES]" adds one; without
// the trailing fields it attacks monsters and players, has limited ammo and an empty whitelist
package dt.ajneb97;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
		Torreta torreta = new Torreta(words[2], Integer.parseInt(words[3]), base, Integer.parseInt(words[7]), uuid, words[1]);
		// Trailing fields: attacks=monsters,players,animals (any of them, or none), infinite, whitelist=NAME,NAME
		for(int i = 8; i < words.length; i++) {
			String[] field = words[i].split("=", 2);
			List<String> values = field.length > 1 ? Arrays.asList(field[1].split(",")) : List.of();
			switch(field[0]) {
				case "attacks" -> {
					torreta.atacaMonstruos = values.contains("monsters");
					torreta.atacaJugadores = values.contains("players");
					torreta.atacaAnimales = values.contains("animals");
				}
				case "infinite" -> torreta.ammoInfinita = true;
				case "whitelist" -> torreta.getJugadores().addAll(values);
				default -> throw new IllegalArgumentException("unknown field " + words[i]);
			}
		}
		torretas.add(torreta);
		Console.out().println("[DefensiveTurrets] " + words[2] + " turret level " + words[3] + " of " + words[1] + " (" + uuid + ") at "
				+ words[4] + " " + words[5] + " " + words[6] + " with " + (torreta.ammoInfinita ? "infinite" : words[7]) + " ammo, attacking"
				+ (torreta.atacaMonstruos ? " monsters" : "") + (torreta.atacaJugadores ? " players" : "") + (torreta.atacaAnimales ? " animals" : "")
				+ ", whitelist " + torreta.getJugadores());
		return true;
	}
}
