// Stand-in for the game server API: the base class of plug-ins; the loader hands over server, description and data folder before the constructor runs.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    static Server pendingServer;
    static PluginDescriptionFile pendingDescription;
    static File pendingDataFolder;

    private boolean isEnabled;
    private final Server server = pendingServer;
    private final PluginDescriptionFile description = pendingDescription;
    private final File dataFolder = pendingDataFolder, configFile;
    private FileConfiguration newConfig;

    /**
     * Bukkit throws IllegalStateException unless its plug-in class loader loaded the class; this
     * stub builds any subclass from whatever the pending fields hold.
     */
    public JavaPlugin() { configFile = new File(dataFolder, "config.yml"); }

    public final File getDataFolder() { return dataFolder; }
    public final Server getServer() { return server; }
    public final boolean isEnabled() { return isEnabled; }
    public final PluginDescriptionFile getDescription() { return description; }
    public final String getName() { return description.getName(); }

    public FileConfiguration getConfig() {
        if (newConfig == null) reloadConfig();
        return newConfig;
    }

    public void reloadConfig() {
        newConfig = YamlConfiguration.loadConfiguration(configFile);
        InputStream defaults = getResource("config.yml");
        if (defaults != null) newConfig.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException ex) {
            server.getLogger().log(Level.SEVERE, getName() + " cannot write " + configFile, ex);
        }
    }

    /** Copies a file of the plug-in's jar into its data folder; an existing copy is kept unless replace. */
    public void saveResource(String resourcePath, boolean replace) {
        File outFile = new File(dataFolder, resourcePath);
        try (InputStream in = getResource(resourcePath.replace(File.separatorChar, '/'))) {
            if (in == null) throw new IllegalArgumentException("no resource named " + resourcePath + " in the jar of " + getName());
            outFile.getParentFile().mkdirs();
            // An existing copy that is kept is skipped silently here; Bukkit logs a warning.
            if (replace || !outFile.exists()) Files.copy(in, outFile.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            server.getLogger().log(Level.SEVERE, getName() + " cannot write " + outFile, ex);
        }
    }

    public InputStream getResource(String filename) { return getClass().getClassLoader().getResourceAsStream(filename); }

    public PluginCommand getCommand(String name) {
        // The name is looked up only as given; Bukkit lowercases it and also tries the
        // plugin-name:command form.
        PluginCommand command = server.getPluginCommand(name);
        return command != null && command.getPlugin() == this ? command : null;
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
    public void onLoad() {}
    public void onEnable() {}
    public void onDisable() {}

    protected final void setEnabled(boolean enabled) {
        if (isEnabled != enabled) {
            isEnabled = enabled;
            if (isEnabled) onEnable(); else onDisable();
        }
    }

    @Override
    public String toString() { return description.getFullName(); }
}
