// Stand-in for the MedievalFactions plug-in
package dansplugins.factionsystem;

import org.bukkit.plugin.java.JavaPlugin;

public class MedievalFactions extends JavaPlugin {
}
