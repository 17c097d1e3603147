// Stand-in for the DecentHolograms plug-in: starts each server with no holograms
package eu.decentsoftware.holograms.plugin;

import eu.decentsoftware.holograms.api.DHAPI;

import java.util.LinkedHashMap;

import org.bukkit.plugin.java.JavaPlugin;

public class DecentHologramsPlugin extends JavaPlugin {

	@Override
	public void onEnable() {
		DHAPI.holograms = new LinkedHashMap<>();
		DHAPI.created = 0;
	}
}
