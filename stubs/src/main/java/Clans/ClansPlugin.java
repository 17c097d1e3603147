// Stand-in for the Clans plug-in; its listed author is how the turret plug-in recognises it
package Clans;

import org.bukkit.plugin.java.JavaPlugin;

public class ClansPlugin extends JavaPlugin {

	public ClansPlugin() {
		getDescription().getAuthors().add("Phloxz");
	}
}
