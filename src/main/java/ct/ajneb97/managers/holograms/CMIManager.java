/*
 * Shows turret holograms through CMI. An information hologram is either private to one player or
 * public to the turret. A private one is hidden from all other players online at that moment and
 * recorded as a PlayerHologram in the player manager. A public one is stored on the turret as a
 * TurretHologram. Updates build the lines and location asynchronously, then apply them in a task
 * on the main thread. Hit holograms remove themselves after a delay in ticks. Holograms are named
 * with a random UUID and are later found again by that name.
 */
package ct.ajneb97.managers.holograms;

import com.Zrips.CMI.CMI;
import com.Zrips.CMI.Modules.Holograms.CMIHologram;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.model.PlayerHologram;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.TurretHologram;
import ct.ajneb97.model.estructura.Turret;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class CMIManager{

    private ComplexTurrets plugin;

    public CMIManager(ComplexTurrets plugin) {
        this.plugin = plugin;
    }

    /**
     * The hologram object is built first, but if CMI has no instance it is neither registered nor
     * recorded anywhere.
     */
    public void createInformationHologram(Player player, Location loc, List<String> lines, PlayerTurret playerTurret) {
        CMIHologram hologram = new CMIHologram(UUID.randomUUID().toString(), loc);
        hologram.setLines(lines);

        if(CMI.getInstance()==null) {
            return;
        }

        CMI.getInstance().getHologramManager().addHologram(hologram);
        hologram.update();

        if(player!=null) {
            for (Player online : Bukkit.getOnlinePlayers()) {
                // Players are matched by name. Only the players online at this moment are hidden
                // from.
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
     * Hides the hologram from every online player before removing it. An unknown name, or a
     * missing CMI instance, does nothing.
     */
    public void removeHologram(String name) {
        if(CMI.getInstance()==null) {
            return;
        }

        CMIHologram hologram = CMI.getInstance().getHologramManager().getByName(name);
        if (hologram == null) return;
        for(Player player : Bukkit.getOnlinePlayers()){
            hologram.hide(player);
        }
        CMI.getInstance().getHologramManager().removeHolo(hologram);
    }

    /**
     * The outer task runs off the main thread, reading the turret and building the lines and
     * location through HologramsManager. The inner runTask applies them on the main thread. A
     * hologram not found by name is left alone.
     */
    public void updateInformationHologram(String name, PlayerTurret playerTurret) {
        new BukkitRunnable() {
            @Override
            public void run() {

                HologramsManager manager = plugin.getDependencyManager().getHologramsManager();
                if(CMI.getInstance()==null) {
                    return;
                }
                CMIHologram holo = CMI.getInstance().getHologramManager().getByName(name);
                Turret turret = plugin.getTurretsManager().getTurret(playerTurret.getTurretName());
                FileConfiguration messages = plugin.getMessages();
                FileConfiguration config = plugin.getConfig();
                List<String> lines = manager.getHologramMessage(playerTurret, turret, messages, config);
                Location loc = manager.getHologramLocation(lines, playerTurret, turret);

                new BukkitRunnable() {
                    @Override
                    public void run() {
                        if(holo!=null){
                            holo.setLines(lines);
                            holo.setLoc(loc);
                            holo.update();
                        }
                    }
                }.runTask(plugin);
            }
        }.runTaskAsynchronously(plugin);

    }

    /**
     * The duration is in server ticks. Removal goes by name, so a hologram already gone is skipped
     * by removeHologram.
     */
    public void createHitHologram(List<String> lines, Location loc, int duration) {
        if(CMI.getInstance()==null) {
            return;
        }

        CMIHologram hologram = new CMIHologram(UUID.randomUUID().toString(), loc);
        hologram.setLines(lines);

        CMI.getInstance().getHologramManager().addHologram(hologram);
        hologram.update();

        String name = hologram.getName();
        new BukkitRunnable() {
            @Override
            public void run() {
                removeHologram(name);
            }
        }.runTaskLater(plugin,duration);
    }

}
