// Stand-in for the HolographicDisplays plug-in: starts each server with no holograms
package com.gmail.filoghost.holographicdisplays;

import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import java.util.ArrayList;

import org.bukkit.plugin.java.JavaPlugin;

public class HolographicDisplays extends JavaPlugin {

	@Override
	public void onEnable() {
		HologramsAPI.holograms = new ArrayList<>();
	}
}
