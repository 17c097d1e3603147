/*
 * Saves player data on a repeating asynchronous timer whose interval in seconds comes from
 * data_auto_save_time. end only sets a flag, and the timer cancels itself on its next run; execute
 * skips saving while the plugin is disabled.
 */
package ct.ajneb97.tasks;

import ct.ajneb97.ComplexTurrets;

import org.bukkit.scheduler.BukkitRunnable;

public class SavePlayersTask {

    private ComplexTurrets plugin;

    private boolean end; //End para ver si termino la tarea
    public SavePlayersTask(ComplexTurrets plugin) {
        this.plugin = plugin;
        end = false;
    }

    public void start(){
        int guardar = plugin.getConfig().getInt("data_auto_save_time");
        BukkitRunnable runnable = new BukkitRunnable(){
            @Override
            public void run() {
                if(end){
                    this.cancel();
                }else{
                    execute();
                }
            }
        };
        // The first delay equals the period, so nothing is saved at start. A value of 300 first
        // saves after 6000 ticks and then every 6000 ticks.
        runnable.runTaskTimerAsynchronously(plugin, guardar*20L, guardar*20L);
    }

    public void end(){
        this.end = true;
    }

    public void execute() {
        if(plugin.isPluginDisabled()){
            return;
        }
        plugin.getConfigsManager().getPlayerConfigsManager().guardarJugadores();
    }

}
