// Stand-in for the BetterTeams plug-in
package com.booksaw.betterTeams;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
}
