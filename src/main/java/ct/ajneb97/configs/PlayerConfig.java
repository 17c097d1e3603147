/*
 * Wraps one YAML file in the players subfolder of the data folder. registerPlayerConfig creates
 * the file when needed and loads it; getConfig returns null and savePlayerConfig cannot write
 * until that call has run. Read and write errors are printed, not thrown.
 */
package ct.ajneb97.configs;

import ct.ajneb97.ComplexTurrets;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One file players/<uuid>.yml; the path is the bare file name.
 */
public class PlayerConfig {

    private FileConfiguration config = null;
    private File configFile = null;
    /**
     * Bare file name inside the players folder, e.g. "<uuid>.yml", not a full path.
     */
    private String filePath;
    private ComplexTurrets plugin;

    public PlayerConfig(String filePath, ComplexTurrets plugin) {
        this.filePath = filePath;
        this.plugin = plugin;
    }

    public String getPath() {
        return this.filePath;
    }

    public FileConfiguration getConfig(){
        return this.config;
    }

    /**
     * Creates the file when missing, then reads it.
     */
    public void registerPlayerConfig() {
        // Nothing here creates the players folder; createNewFile throws IOException when the
        // folder is absent, and that is only printed.
        this.configFile = new File(plugin.getDataFolder()+File.separator+"players", this.filePath);
        if(!this.configFile.exists()){
            try {
                this.configFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A fresh object, so if loading fails getConfig still returns an empty configuration
        // rather than null.
        this.config = new YamlConfiguration();
        try {
            this.config.load(this.configFile);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file is written back in full from the in-memory configuration.
     */
    public void savePlayerConfig() {
        try {
            this.config.save(this.configFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
