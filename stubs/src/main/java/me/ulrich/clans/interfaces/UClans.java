// Stand-in for the UltimateClans plug-in's API
package me.ulrich.clans.interfaces;

import me.ulrich.clans.api.ClanAPIManager;
import me.ulrich.clans.api.PlayerAPIManager;

public interface UClans {
	PlayerAPIManager getPlayerAPI();
	ClanAPIManager getClanAPI();
}
