// Stand-in for the Konquest API, served through the services manager
package com.github.rumsfield.konquest.api;

import com.github.rumsfield.konquest.api.manager.KonquestPlayerManager;
import com.github.rumsfield.konquest.api.manager.KonquestTerritoryManager;

public interface KonquestAPI {
	KonquestPlayerManager getPlayerManager();
	KonquestTerritoryManager getTerritoryManager();
}
