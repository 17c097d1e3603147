// Stand-in for the Lands plug-in
package me.angeschossen.lands;

import org.bukkit.plugin.java.JavaPlugin;

public class Lands extends JavaPlugin {
}
