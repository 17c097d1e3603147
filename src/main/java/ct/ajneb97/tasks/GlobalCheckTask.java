/*
 * Runs a repeating background check on every loaded player's turrets and removes any turret whose
 * structure has lost a block. start schedules the asynchronous timer. On each run execute walks
 * every player's turret list and skips turrets in unloaded chunks. For each remaining turret it
 * checks the column of blocks above the base, one block per structure entry. When a block is air,
 * removeTurret hands the removal to the main server thread. end only sets a flag, and the timer
 * cancels itself on its next run.
 */
package ct.ajneb97.tasks;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.managers.JugadorManager;
import ct.ajneb97.managers.TurretsManager;
import ct.ajneb97.model.PlayerData;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.utils.UtilsOthers;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.scheduler.BukkitRunnable;

public class GlobalCheckTask {

    private ComplexTurrets plugin;

    private boolean end; //End para ver si termino la tarea
    public GlobalCheckTask(ComplexTurrets plugin) {
        this.plugin = plugin;
        this.end = false;
    }

    public void start(){
        // The interval is read in seconds and multiplied by 20 to give ticks, so a value of 5 runs
        // the check every 100 ticks. A delay of 0 means the first check runs right away.
        int checkTime = plugin.getConfig().getInt("turrets_global_check_time");
        BukkitRunnable runnable = new BukkitRunnable(){
            @Override
            public void run() {
                // The flag is read only when the timer fires, so after end() one more interval can
                // pass before the task stops.
                if(end){
                    this.cancel();
                }else{
                    execute();
                }
            }
        };
        runnable.runTaskTimerAsynchronously(plugin, 0, 20L*checkTime);
    }

    public void end(){
        this.end = true;
    }

    public void execute() {
        if(plugin.isPluginDisabled()){
            return;
        }
        JugadorManager jugadorManager = plugin.getJugadorManager();
        ArrayList<PlayerData> players = jugadorManager.getPlayers();
        TurretsManager turretsManager = plugin.getTurretsManager();
        for(PlayerData playerData : players){
            ArrayList<PlayerTurret> turrets = playerData.getTurrets();
            for(int i=0;i<turrets.size();i++){
                Location location = turrets.get(i).getLocation();
                if(!UtilsOthers.isChunkLoaded(location)){
                    continue;
                }
                // The structure size sets how many blocks are checked: a size of 3 checks the base
                // and the two blocks above it. The turret name must resolve to a known Turret
                // here.
                int structureSize = turretsManager.getTurret(turrets.get(i).getTurretName()).getStructure().size();
                for(int j=0;j<structureSize;j++){
                    // Cloning keeps the base location unchanged, so each offset is measured from
                    // the base and not from the previous block.
                    Location locationStructure = location.clone().add(0,j,0);
                    Block block = locationStructure.getBlock();
                    // Besides plain AIR, the name check also matches air variants such as CAVE_AIR
                    // and VOID_AIR.
                    if(block == null || block.getType().name().equals("AIR") || block.getType().name().contains("_AIR")){
                        //Ya no existe
                        //Hay que eliminar la torreta para que no quede dando vuelta
                        removeTurret(jugadorManager,location);
                        // One missing block is enough to remove the turret, so the rest of its
                        // column is not checked and only one removal is scheduled per turret.
                        break;
                    }
                }
            }
        }

    }

    /**
     * execute runs on an asynchronous thread, so the removal is scheduled with runTask to run on
     * the main server thread on a later tick.
     */
    public void removeTurret(JugadorManager jugadorManager,Location location){
        new BukkitRunnable() {
            @Override
            public void run() {
                jugadorManager.removeTurret(location,true);
            }
        }.runTask(plugin);
    }

}
