// Stand-in for the SimpleClans plug-in: its clan manager
package net.sacredlabyrinth.phaed.simpleclans;

import net.sacredlabyrinth.phaed.simpleclans.managers.ClanManager;

import org.bukkit.plugin.java.JavaPlugin;

public class SimpleClans extends JavaPlugin {

	private final ClanManager clanManager = new ClanManager();

	public ClanManager getClanManager() {
		return clanManager;
	}
}
