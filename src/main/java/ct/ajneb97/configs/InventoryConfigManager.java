/*
 * Loads inventory.yml and turns each entry under Inventories into an InventoryTurret; the
 * resulting list replaces the one held by the plugin's inventory manager. If the file is missing,
 * the bundled default is written first. configurar is the startup path: registerInventory creates
 * or opens the file, a first run on a legacy server gets its item ids rewritten, and
 * cargarInventarios parses the result. recargar rereads the file and parses again. The firstTime
 * flag links these steps, because reloadInventory attaches the bundled defaults only while it is
 * set.
 */
package ct.ajneb97.configs;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.managers.ItemManager;
import ct.ajneb97.model.InventoryTurret;
import ct.ajneb97.model.ItemInventoryTurret;
import ct.ajneb97.utils.UtilsOthers;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class InventoryConfigManager {
	
    private ComplexTurrets plugin;
    private FileConfiguration inventory = null;
    private File inventoryFile = null;
    /**
     * True only from the moment registerInventory finds no file until configurar clears it; while
     * it is true, reloadInventory attaches the bundled inventory.yml as defaults.
     */
    private boolean firstTime;
    /**
     * String form of the inventory.yml path, set by registerInventory and returned by getPath.
     */
    private String rutaInventories;
    
    public InventoryConfigManager(ComplexTurrets plugin)
    {
        this.plugin = plugin;
        this.firstTime = false;
    }

    public void configurar(){
        registerInventory();

        // The legacy rewrite happens only on the run that created the file, so a user's later
        // edits are not rewritten on later starts.
        if(this.firstTime && UtilsOthers.isLegacy()){
            checkAndFix(getInventory());
        }

        // Cleared here so that later reloads through recargar do not attach the bundled defaults
        // again.
        this.firstTime = false;

        cargarInventarios();
    }

    /**
     * Rewrites the modern stained glass pane ids to the legacy name:data strings shown below, then
     * saves the file. It reads the Inventories section and each section under it directly, so it
     * expects them to exist. Ids that match none of the three names are left unchanged.
     */
    public void checkAndFix(FileConfiguration config){

        Set<String> inventories = config.getConfigurationSection("Inventories").getKeys(false);
        for(String inventoryName : inventories){
            String path = "Inventories."+inventoryName;
            Set<String> items = config.getConfigurationSection(path).getKeys(false);
            for(String itemName : items){
                String pathItem = path+"."+itemName;
                if(config.contains(pathItem+".id")){

                    String id = config.getString(pathItem+".id");
                    if(id.equals("BLACK_STAINED_GLASS_PANE")) {
                        config.set(pathItem+".id","STAINED_GLASS_PANE:15");
                    }else if(id.equals("BLUE_STAINED_GLASS_PANE")) {
                        config.set(pathItem+".id","STAINED_GLASS_PANE:11");
                    }else if(id.equals("WHITE_STAINED_GLASS_PANE")) {
                        config.set(pathItem+".id","STAINED_GLASS_PANE");
                    }
                }
            }
        }

        saveInventory();

        this.firstTime = false;
    }

    public void registerInventory(){
        inventoryFile = new File(plugin.getDataFolder(), "inventory.yml");
        rutaInventories = inventoryFile.getPath();
        if (!inventoryFile.exists()) {
            // The flag must be set before getInventory. On this first call the inventory is still
            // null, so getInventory reloads it, reloadInventory sees the flag and attaches the
            // bundled defaults, and copyDefaults then makes saveInventory write those defaults to
            // disk.
            firstTime = true;
            getInventory().options().copyDefaults(true);
            saveInventory();
        }
    }


    /**
     * Write failures are printed and not rethrown, so callers carry on with the in-memory config.
     */
    public void saveInventory() {
        try {
            inventory.save(inventoryFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads lazily: the first call reads the file, and later calls return the cached config until
     * reloadInventory replaces it.
     */
    public FileConfiguration getInventory() {
        if (inventory == null) {
            reloadInventory();
        }
        return inventory;
    }

    public void reloadInventory() {
        if (inventory == null) {
            inventoryFile = new File(plugin.getDataFolder(), "inventory.yml");
        }
        // Replaces the cached config with a fresh read, so values edited on disk take effect.
        inventory = YamlConfiguration.loadConfiguration(inventoryFile);
        if(firstTime){
            Reader defaultConfigStream;
            try {
                defaultConfigStream = new InputStreamReader(plugin.getResource("inventory.yml"), "UTF8");
                if (defaultConfigStream != null) {
                    YamlConfiguration defaultConfig = YamlConfiguration.loadConfiguration(defaultConfigStream);
                    inventory.setDefaults(defaultConfig);
                }
            }catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public String getPath(){
        return rutaInventories;
    }

    /**
     * Rereads the file and rebuilds the inventory list. Once configurar has run, firstTime is
     * false, so no bundled defaults are attached here.
     */
    public void recargar(){
        reloadInventory();
        cargarInventarios();
    }

    /**
     * Builds a new list on each call and hands it to the inventory manager, replacing the previous
     * list; if there is no Inventories section, an empty list is set.
     */
    public void cargarInventarios(){
        ArrayList<InventoryTurret> inventories = new ArrayList<InventoryTurret>();

        FileConfiguration inventory = getInventory();

        if(inventory.contains("Inventories")){
            Set<String> inventoryNames = inventory.getConfigurationSection("Inventories").getKeys(false);
            for(String inventoryName : inventoryNames){
                // If the slots key is absent, slots stays 0. A present value is parsed with
                // Integer.valueOf, so non-numeric text throws NumberFormatException and stops the
                // load.
                int slots = 0;
                if(inventory.contains("Inventories."+inventoryName+".slots")){
                    slots = Integer.valueOf(inventory.getString("Inventories."+inventoryName+".slots"));
                }

                String title = inventory.getString("Inventories."+inventoryName+".title");

                List<ItemInventoryTurret> items = new ArrayList<>();

                Set<String> itemNames = inventory.getConfigurationSection("Inventories."+inventoryName).getKeys(false);
                for (String itemName : itemNames) {
                    // Every key other than slots and title is an item, and the key itself lists
                    // the slots that item fills.
                    if (!itemName.equals("slots") && !itemName.equals("title")) {
                        List<Integer> slot = new ArrayList<>();
                        // Parts are separated by ';', and a part containing '-' is an inclusive
                        // range, so the key 10-12;15 gives slots 10, 11, 12 and 15. A range whose
                        // first number is larger than its second adds no slots.
                        String[] sep = itemName.split(";");
                        for (int i = 0; i < sep.length; i++) {
                            if (sep[i].contains("-")) {
                                String[] sep2 = sep[i].split("-");
                                int slot1 = Integer.valueOf(sep2[0]);
                                int slot2 = Integer.valueOf(sep2[1]);
                                for (int j = slot1; j <= slot2; j++) {
                                    slot.add(j);
                                }
                            } else {
                                int slotInt = Integer.valueOf(sep[i]);
                                slot.add(slotInt);
                            }
                        }

                        String path = "Inventories."+inventoryName+"."+itemName;
                        // If type, name, lore or open_inventory is absent, that value stays null,
                        // while click_commands defaults to an empty list.
                        String type = null;
                        if(inventory.contains(path+".type")){
                            type = inventory.getString(path+".type");
                        }

                        String displayName = null;
                        if(inventory.contains(path+".name")){
                            displayName = inventory.getString(path+".name");
                        }

                        List<String> lore = null;
                        if(inventory.contains(path+".lore")){
                            lore = inventory.getStringList(path+".lore");
                        }

                        List<String> clickCommands = new ArrayList<>();
                        if(inventory.contains(path+".click_commands")){
                            clickCommands = inventory.getStringList(path+".click_commands");
                        }

                        ItemStack itemStack = null;
                        if(inventory.contains(path+".id")){
                            // Any failure while building the item from its id is swallowed and
                            // leaves itemStack null, so a bad id gives an item entry with no stack
                            // instead of stopping the load.
                            try {
                                itemStack = ItemManager.crearItemInventory(inventory.getString(path+".id"));
                            }catch (Exception ignored){
                            }
                        }

                        // custom_model_data only works together with an id that produced an item,
                        // since the meta is read from itemStack; without one it is ignored.
                        if(itemStack != null && inventory.contains(path+".custom_model_data")){
                            int customModelData = Integer.valueOf(inventory.getString(path+".custom_model_data"));
                            ItemMeta meta = itemStack.getItemMeta();
                            meta.setCustomModelData(customModelData);
                            itemStack.setItemMeta(meta);
                        }

                        String openInventory=null;
                        if(inventory.contains(path+".open_inventory")){
                            openInventory = inventory.getString(path+".open_inventory");
                        }

                        ItemInventoryTurret itemInventoryTurret = new ItemInventoryTurret(slot,type,itemStack,displayName,lore,clickCommands,openInventory);

                        items.add(itemInventoryTurret);
                    }
                }

                InventoryTurret inventoryTurret = new InventoryTurret(inventoryName,slots,title,items);
                inventories.add(inventoryTurret);
            }
        }

        plugin.getInventoryManager().setInventories(inventories);
    }
}
