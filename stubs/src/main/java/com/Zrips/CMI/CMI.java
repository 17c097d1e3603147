// Stand-in for the CMI plug-in: only its hologram manager, holograms in memory
package com.Zrips.CMI;

import com.Zrips.CMI.Modules.Holograms.HologramManager;

import org.bukkit.plugin.java.JavaPlugin;

public class CMI extends JavaPlugin {

	private static CMI instance;
	private final HologramManager hologramManager = new HologramManager();

	@Override
	public void onEnable() {
		instance = this;
	}

	public static CMI getInstance() {
		return instance;
	}

	public HologramManager getHologramManager() {
		return hologramManager;
	}
}
