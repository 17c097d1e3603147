// Stand-in for the GangsPlus plug-in
package net.brcdev.gangs;

import org.bukkit.plugin.java.JavaPlugin;

public class GangsPlugin extends JavaPlugin {
}
