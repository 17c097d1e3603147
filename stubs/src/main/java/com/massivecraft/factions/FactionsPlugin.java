// Stand-in for the Factions plug-in; its listed authors tell the fork (here the UUID fork)
package com.massivecraft.factions;

import org.bukkit.plugin.java.JavaPlugin;

public class FactionsPlugin extends JavaPlugin {

	public FactionsPlugin() {
		getDescription().getAuthors().add("drtshock");
		getDescription().getAuthors().add("mbaxter");
	}
}
