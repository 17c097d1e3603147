// Stand-in for the game server API: creates, enables and disables plug-in main classes.
package org.bukkit.plugin.java;

import java.io.File;
import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {
    private final Server server;

    public JavaPluginLoader(Server server) { this.server = server; }

    public synchronized JavaPlugin loadPlugin(Class<? extends JavaPlugin> main, PluginDescriptionFile description, File dataFolder) throws ReflectiveOperationException {
        JavaPlugin.pendingServer = server;
        JavaPlugin.pendingDescription = description;
        JavaPlugin.pendingDataFolder = dataFolder;
        try {
            JavaPlugin plugin = main.getDeclaredConstructor().newInstance();
            plugin.onLoad();
            return plugin;
        } finally {
            JavaPlugin.pendingDescription = null;
        }
    }

    /**
     * Only flips the flag; Bukkit also logs, catches errors from onEnable and fires
     * PluginEnableEvent.
     */
    public void enablePlugin(JavaPlugin plugin) { plugin.setEnabled(true); }
    public void disablePlugin(JavaPlugin plugin) { plugin.setEnabled(false); }
}
