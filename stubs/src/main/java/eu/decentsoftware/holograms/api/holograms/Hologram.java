// Stand-in for a DecentHolograms hologram: name, place, lines and the players it is hidden from
package eu.decentsoftware.holograms.api.holograms;

import eu.decentsoftware.holograms.api.DHAPI;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_20_R3.Console;
import org.bukkit.entity.Player;

public class Hologram {

	private final String name;
	// Shown on the console instead of the name, which callers make random
	private final int number = ++DHAPI.created;
	private Location location;
	private final List<String> lines;
	private final Set<String> hiddenFrom = new HashSet<>();

	public Hologram(String name, Location location, List<String> lines) {
		this.name = name;
		this.location = location;
		this.lines = lines;
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public List<String> getLines() {
		return lines;
	}

	public void hide(Player player) {
		if(hiddenFrom.add(player.getName())) {
			Console.out().println("[Hologram #" + number + "] hidden from " + player.getName());
		}
	}

	public void delete() {
		if(DHAPI.holograms.remove(name) != null) {
			Console.out().println("[Hologram #" + number + "] removed");
		}
	}

	public void print() {
		Console.out().println("[Hologram #" + number + "] @" + location.getWorld().getName() + "," + round(location.getX()) + ","
				+ round(location.getY()) + "," + round(location.getZ()) + ": " + String.join(" | ", lines).replaceAll("§[0-9a-fk-orx]", ""));
	}

	private static double round(double d) {
		return Math.round(d * 100) / 100.0;
	}
}
