// Stand-in for the Konquest plug-in: registers its API in the services manager
package com.github.rumsfield.konquest;

import com.github.rumsfield.konquest.api.KonquestAPI;
import com.github.rumsfield.konquest.api.manager.KonquestPlayerManager;
import com.github.rumsfield.konquest.api.manager.KonquestTerritoryManager;

import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class KonquestPlugin extends JavaPlugin implements KonquestAPI {

	private final KonquestPlayerManager playerManager = new KonquestPlayerManager();
	private final KonquestTerritoryManager territoryManager = new KonquestTerritoryManager();

	@Override
	public void onEnable() {
		getServer().getServicesManager().register(KonquestAPI.class, this, this, ServicePriority.Normal);
	}

	public KonquestPlayerManager getPlayerManager() {
		return playerManager;
	}

	public KonquestTerritoryManager getTerritoryManager() {
		return territoryManager;
	}
}
