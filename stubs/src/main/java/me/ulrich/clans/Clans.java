// Stand-in for the UltimateClans plug-in
package me.ulrich.clans;

import me.ulrich.clans.api.ClanAPIManager;
import me.ulrich.clans.api.PlayerAPIManager;
import me.ulrich.clans.interfaces.UClans;

import org.bukkit.plugin.java.JavaPlugin;

public class Clans extends JavaPlugin implements UClans {

	private final PlayerAPIManager playerAPI = new PlayerAPIManager();
	private final ClanAPIManager clanAPI = new ClanAPIManager();

	public PlayerAPIManager getPlayerAPI() {
		return playerAPI;
	}

	public ClanAPIManager getClanAPI() {
		return clanAPI;
	}
}
