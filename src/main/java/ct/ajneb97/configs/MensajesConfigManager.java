/*
 * Keeps messages.yml from the plugin data folder, copying the bundled copy in when the file is
 * absent. Each load also replaces the plugin's MensajesManager with one built from the file's
 * prefix, so a changed prefix takes effect on reload. configurar must run first, because it sets
 * the file the other methods use.
 */
package ct.ajneb97.configs;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.managers.MensajesManager;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Loads messages.yml, written from the jar when missing, and hands its prefix to a new
 * MensajesManager on every load.
 */
public class MensajesConfigManager {

    private ComplexTurrets plugin;
    /**
     * Null until configurar has run; reloadMessages and saveMessages depend on it.
     */
    private FileConfiguration messages = null;
    private File messagesFile = null;
    private String rutaMessages;

    public MensajesConfigManager(ComplexTurrets plugin){
        this.plugin = plugin;
    }

    public void configurar(){
        messagesFile = new File(plugin.getDataFolder(), "messages.yml");
        rutaMessages = messagesFile.getPath();
        if(!messagesFile.exists()){
            // The false argument leaves an existing file in place; it is only reached when the
            // file is missing anyway.
            plugin.saveResource("messages.yml", false);
        }
        reloadMessages();
    }

    public void reloadMessages(){
        messages = YamlConfiguration.loadConfiguration(messagesFile);
        // A new manager on every load, so messages sent after a reload use the new prefix.
        plugin.setMensajesManager(new MensajesManager(messages.getString("prefix")));
    }

    public FileConfiguration getMessages(){
        return messages;
    }

    public void saveMessages(){
        try {
            messages.save(messagesFile);
        } catch (IOException e) {
            // A failed save is only printed; the in-memory messages stay as they were.
            e.printStackTrace();
        }
    }

    public String getPath(){
        return rutaMessages;
    }
}
