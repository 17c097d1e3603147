/*
 * Groups the plugin's five configuration managers so they are built and loaded together. The
 * constructor only creates them, and it passes the first-run flag to the main config manager
 * alone. configurar then loads them in a fixed order: main, turrets, player, messages, inventory.
 * The inventory step pushes its results into the plugin's inventory manager, so that manager has
 * to exist before configurar runs.
 */
package ct.ajneb97.configs;

import ct.ajneb97.ComplexTurrets;

public class ConfigsManager {

    private PlayerConfigsManager playerConfigsManager;
    private TurretsConfigsManager turretsConfigsManager;
    private MensajesConfigManager mensajesConfigManager;
    private MainConfigManager mainConfigManager;
	private InventoryConfigManager inventoryConfigManager;

    public ConfigsManager(ComplexTurrets plugin, boolean firstTime) {
        mainConfigManager = new MainConfigManager(plugin,firstTime);
        turretsConfigsManager = new TurretsConfigsManager(plugin);
        playerConfigsManager = new PlayerConfigsManager(plugin);
        mensajesConfigManager = new MensajesConfigManager(plugin);
		inventoryConfigManager = new InventoryConfigManager(plugin);
    }

    public void configurar() {
        mainConfigManager.configurar();
        turretsConfigsManager.configurar();
        playerConfigsManager.configurar();
        mensajesConfigManager.configurar();
		inventoryConfigManager.configurar();
    }

    public TurretsConfigsManager getTurretsConfigsManager() {
        return turretsConfigsManager;
    }
    public MensajesConfigManager getMensajesConfigManager(){return mensajesConfigManager;}
    public PlayerConfigsManager getPlayerConfigsManager(){
        return playerConfigsManager;
    }
    public MainConfigManager getMainConfigManager() {return mainConfigManager;}

	public InventoryConfigManager getInventoryConfigManager() {return inventoryConfigManager;}
}
