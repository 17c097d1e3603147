// Stand-in for the Residence plug-in
package com.bekvon.bukkit.residence;

import org.bukkit.plugin.java.JavaPlugin;

public class Residence extends JavaPlugin {
}
