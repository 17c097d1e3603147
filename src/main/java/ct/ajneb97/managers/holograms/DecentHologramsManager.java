/*
 * Shows turret holograms through the DecentHolograms DHAPI. It keeps the same split as the CMI
 * version: a private information hologram is hidden from other online players and recorded as a
 * PlayerHologram, while a public one is stored on the turret as a TurretHologram. Updates compute
 * the lines and location off the main thread and apply them in a main-thread task. Hit holograms
 * are deleted by name after a delay in ticks.
 */
package ct.ajneb97.managers.holograms;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.model.PlayerHologram;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.TurretHologram;
import ct.ajneb97.model.estructura.Turret;

import eu.decentsoftware.holograms.api.DHAPI;
import eu.decentsoftware.holograms.api.holograms.Hologram;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class DecentHologramsManager{

    private ComplexTurrets plugin;

    public DecentHologramsManager(ComplexTurrets plugin) {
        this.plugin = plugin;
    }

    /**
     * The name is a random UUID. Callers later find or delete the hologram only through the name
     * kept in the PlayerHologram or TurretHologram record.
     */
    public void createInformationHologram(Player player, Location loc, List<String> lines, PlayerTurret playerTurret) {
        String name = UUID.randomUUID().toString();
        Hologram hologram = DHAPI.createHologram(name, loc, false, lines);

        if(player!=null) {
            for (Player online : Bukkit.getOnlinePlayers()) {
                // Players are matched by name, and only those online now are hidden from.
                if (!online.getName().equals(player.getName())) {
                    hologram.hide(online);
                }
            }

            plugin.getJugadorManager().addPlayerHologram(new PlayerHologram(player, 0, hologram.getName(),playerTurret));
        }else {
            playerTurret.setTurretHologram(new TurretHologram(0,hologram.getName()));
        }
    }

    /**
     * An unknown name does nothing.
     */
    public void removeHologram(String name) {
        Hologram hologram = DHAPI.getHologram(name);
        if (hologram == null) return;
        hologram.delete();
    }

    /**
     * The hologram is looked up before any lines are built, so a missing one skips the work. The
     * text and position are changed on the main thread through the inner runTask.
     */
    public void updateInformationHologram(String name, PlayerTurret playerTurret) {
        new BukkitRunnable() {
            @Override
            public void run() {

                HologramsManager manager = plugin.getDependencyManager().getHologramsManager();
                // A player without a hologram record passes no name, and a deleted hologram is
                // not found; either leaves nothing to update.
                Hologram holo = name == null ? null : DHAPI.getHologram(name);
                if (holo == null) return;
                Turret turret = plugin.getTurretsManager().getTurret(playerTurret.getTurretName());
                FileConfiguration messages = plugin.getMessages();
                FileConfiguration config = plugin.getConfig();
                List<String> lines = manager.getHologramMessage(playerTurret, turret, messages, config);
                Location loc = manager.getHologramLocation(lines, playerTurret, turret);

                new BukkitRunnable() {
                    @Override
                    public void run() {
                        DHAPI.setHologramLines(holo, lines);
                        DHAPI.moveHologram(holo, loc);
                    }
                }.runTask(plugin);
            }
        }.runTaskAsynchronously(plugin);

    }

    /**
     * The hologram is deleted after duration server ticks, by name, so one already deleted is
     * ignored.
     */
    public void createHitHologram(List<String> lines, Location loc, int duration) {
        Hologram hologram = DHAPI.createHologram(UUID.randomUUID().toString(), loc, false, lines);
        String name = hologram.getName();
        new BukkitRunnable() {
            @Override
            public void run() {
                removeHologram(name);
            }
        }.runTaskLater(plugin,duration);
    }

}
