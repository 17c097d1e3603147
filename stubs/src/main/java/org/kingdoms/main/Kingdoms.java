// Stand-in for the Kingdoms plug-in
package org.kingdoms.main;

import org.bukkit.plugin.java.JavaPlugin;

public class Kingdoms extends JavaPlugin {
}
