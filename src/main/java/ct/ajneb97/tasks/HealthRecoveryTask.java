/*
 * Repeatedly restores health to every turret that is not at full health, on an asynchronous timer
 * whose interval comes from the config. For each damaged turret it adds the turret type's recovery
 * amount, caps the result at the turret's maximum and refreshes its information hologram. start,
 * end and the end flag work as in the other timer tasks: end only sets the flag, and the timer
 * cancels on its next run.
 */
package ct.ajneb97.tasks;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.managers.JugadorManager;
import ct.ajneb97.managers.TurretsManager;
import ct.ajneb97.model.PlayerData;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.estructura.Turret;

import java.util.ArrayList;

import org.bukkit.scheduler.BukkitRunnable;

public class HealthRecoveryTask {

    private ComplexTurrets plugin;

    private boolean end; //End para ver si termino la tarea
    public HealthRecoveryTask(ComplexTurrets plugin) {
        this.plugin = plugin;
        this.end = false;
    }

    public void start(){
        int recoveryTime = plugin.getConfig().getInt("health_recovery_time");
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
        // health_recovery_time is in seconds and is multiplied by 20 to give ticks, so a value of
        // 3 heals every 60 ticks, starting immediately.
        runnable.runTaskTimerAsynchronously(plugin, 0, 20L*recoveryTime);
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
            for(PlayerTurret playerTurret : turrets){
                // Turrets already at full health are skipped, so their holograms are not refreshed
                // on this run.
                if(playerTurret.isMaxHealth()){
                    continue;
                }
                Turret turret = turretsManager.getTurret(playerTurret.getTurretName());
                int recovery = turret.getHealthRecovery();
                int maxHealth = playerTurret.getMaxHealth();
                int newHealth = playerTurret.getCurrentHealth()+recovery;
                // The result is capped at the maximum: with current health 95, recovery 10 and max
                // 100, the sum of 105 becomes 100.
                if(newHealth > maxHealth){
                    playerTurret.setCurrentHealth(maxHealth);
                }else{
                    playerTurret.setCurrentHealth(newHealth);
                }

                // The hologram is refreshed on each run that changes this turret's health, from
                // this timer's thread.
                jugadorManager.updateInformationHologram(playerTurret);
            }
        }

    }

}
