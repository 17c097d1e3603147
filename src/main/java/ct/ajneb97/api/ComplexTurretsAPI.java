/*
 * Static entry point that other plugins call to look up and act on turrets. The constructor stores
 * the plugin in a static field that every static method reads, so an instance must be created
 * before any call, or those calls fail on a null plugin. Lookups and damage go to the plugin's
 * player manager, and ally checks go to the dependency manager's ally manager after the turret's
 * own whitelist.
 */
package ct.ajneb97.api;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.model.PlayerData;
import ct.ajneb97.model.PlayerTurret;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ComplexTurretsAPI {

    private static ComplexTurrets plugin;

    public ComplexTurretsAPI(ComplexTurrets ct) {
        ComplexTurretsAPI.plugin = ct;
    }

    public static ArrayList<PlayerTurret> getPlayerTurrets(Player player) {
        PlayerData playerData = plugin.getJugadorManager().getPlayerData(player);
        // Players with no loaded data get a new empty list instead of null, so callers can iterate
        // without checking.
        if(playerData == null) {
            return new ArrayList<>();
        }
        return playerData.getTurrets();
    }

    public static boolean isAllyToTurret(Player p, PlayerTurret turret) {

        // Whitelisted names match without regard to case and return true before the ally manager
        // is asked.
        for(String playerName: turret.getWhitelistedPlayers()) {
            if(playerName.equalsIgnoreCase(p.getName())) {
                return true;
            }
        }

        String ownerName = turret.getOwnerName();
        return plugin.getDependencyManager().getAllyManager().isAlly(ownerName, turret.getOwnerUUID(), p);
    }

    public static PlayerTurret getTurretFromLocation(Location location) {
        return plugin.getJugadorManager().getTurretFromLocation(location);
    }

    public static void damageTurret(PlayerTurret turret,int damage,Player p) {
        plugin.getJugadorManager().damageTurret(turret, damage, p);
    }

}
