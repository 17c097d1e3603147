// Stand-in for the WorldGuard plug-in: console line "region ID OWNER X1 Y1 Z1 X2 Y2 Z2 [WORLD]"
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_20_R3.Console;
import org.bukkit.craftbukkit.v1_20_R3.ConsoleLines;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin implements ConsoleLines {

	@Override
	public void onEnable() {
		WorldGuard.reset();
	}

	/**
	 * WorldGuard has no such hook; regions here come only from this console line, not from saved
	 * region files.
	 */
	public boolean line(String[] words) {
		if(!words[0].equals("region") || words.length < 9) {
			return false;
		}
		int[] c = new int[6];
		for(int i=0;i<6;i++) {
			c[i] = Integer.parseInt(words[3 + i]);
		}
		String world = words.length > 9 ? words[9] : Bukkit.getWorlds().get(0).getName();
		ProtectedRegion region = new ProtectedRegion(words[1], world, new int[] {c[0], c[1], c[2]}, new int[] {c[3], c[4], c[5]});
		UUID owner = Bukkit.getOfflinePlayer(words[2]).getUniqueId();
		region.getOwners().addPlayer(owner);
		WorldGuard.getInstance().getPlatform().getRegionContainer().getRegions().add(region);
		Console.out().println("[WorldGuard] region " + words[1] + " owned by " + words[2] + " (" + owner + ") in " + world);
		return true;
	}
}
