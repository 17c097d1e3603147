// Stand-in for the Citizens plug-in: its NPCs are the host's "npc" entities
package net.citizensnpcs;

import org.bukkit.plugin.java.JavaPlugin;

public class Citizens extends JavaPlugin {
}
