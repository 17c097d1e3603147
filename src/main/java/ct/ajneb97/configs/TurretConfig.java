/*
 * Wraps one YAML file in the "turrets" folder of the plugin's data folder. registerTurretConfig
 * makes sure the file exists, either as a new empty file or as a copy of the bundled resource of
 * the same name, and then loads it. getConfig loads lazily, and saveTurretConfig writes the
 * in-memory YAML back to the same file.
 */
package ct.ajneb97.configs;

import ct.ajneb97.ComplexTurrets;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class TurretConfig {

    private FileConfiguration config = null;
    private File configFile = null;
    private String filePath;
    private ComplexTurrets plugin;

    public TurretConfig(String filePath, ComplexTurrets plugin) {
        this.filePath = filePath;
        this.plugin = plugin;
    }

    public String getPath() {
        return this.filePath;
    }

    /**
     * If neither register nor reload has run yet, the file path is resolved and the YAML loaded
     * here.
     */
    public FileConfiguration getConfig(){
        if (this.config == null) {
            reloadTurretConfig();
        }
        return this.config;
    }

    /**
     * With create true a missing file starts empty; with false it is copied from the jar resource
     * "turrets/<filePath>", and saveResource with false never overwrites an existing file. Load
     * errors are printed and the config keeps whatever was parsed.
     */
    public void registerTurretConfig(boolean create) {
        this.configFile = new File(plugin.getDataFolder()+File.separator+"turrets", this.filePath);
        if(!this.configFile.exists()){
            if(create){
                try {
                    this.configFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else{
                this.plugin.saveResource("turrets"+File.separator+this.filePath, false);
            }
        }
        this.config = new YamlConfiguration();
        try {
            this.config.load(this.configFile);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs configFile and config set, which happens after register, reload or getConfig.
     */
    public void saveTurretConfig() {
        try {
            this.config.save(this.configFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void reloadTurretConfig() {
        // The file is resolved only on the first load; later reloads reuse the same File.
        if (this.config == null) {
            this.configFile = new File(plugin.getDataFolder()+File.separator+"turrets", this.filePath);
        }
        this.config = YamlConfiguration.loadConfiguration(this.configFile);
        // Defaults are read from the same turret file
        if (this.configFile != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(this.configFile);
            this.config.setDefaults(defConfig);
        }
    }

}
