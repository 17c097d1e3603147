/*
 * Animates a turret shot along an arc from a start location to an end location, then applies the
 * impact. startParabolic fits a quadratic height curve through both endpoints and a peak at the
 * midpoint, and splits the straight-line distance into equal steps. It then starts an asynchronous
 * timer that calls execute once per step to show the shoot effect at the next point. When the path
 * is used up, end plays the impact sound and effect and calls the shoot manager's hitEntity.
 * currentLength is the only per-shot state, so one instance tracks one shot at a time.
 */
package ct.ajneb97.tasks;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.estructura.Turret;
import ct.ajneb97.model.estructura.TurretUpgrade;
import ct.ajneb97.utils.UtilsEffects;
import ct.ajneb97.utils.UtilsMath;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class ParabolicShootTask {

    private ComplexTurrets plugin;
    private Turret turret;
    private PlayerTurret playerTurret;
    private TurretUpgrade turretUpgrade;

    /**
     * Distance travelled along the straight line so far; startParabolic resets it to 0 and each
     * execute call advances it by one step.
     */
    double currentLength;

    public ParabolicShootTask(ComplexTurrets plugin, Turret turret, PlayerTurret playerTurret, TurretUpgrade turretUpgrade) {
        this.plugin = plugin;
        this.turret = turret;
        this.playerTurret = playerTurret;
        this.turretUpgrade = turretUpgrade;
    }

    public void startParabolic(Location locationStart, Location locationEnd){
        double distance = locationEnd.distance(locationStart);

        Vector vectorEnd = locationEnd.toVector().clone();
        double yEnd = vectorEnd.getY();
        Vector vectorStart = locationStart.toVector().clone();
        double yStart = vectorStart.getY();
        // The peak height is 2 blocks above the higher endpoint. A shot from y 64 down to y 60
        // peaks at 66.
        double yCenter;
        if(yEnd >= yStart){
            yCenter = yEnd+2;
        }else{
            yCenter = yStart+2;
        }
        //Vertice en la mitad pero encima del final
        //f(x) = ax2 + bx + c
        double a = (2*yEnd - 4*yCenter + 2*yStart)/Math.pow(distance,2);
        // These coefficients give f(0) = yStart, f(distance/2) = yCenter and f(distance) = yEnd.
        // For yStart = yEnd = 64, yCenter = 66 and distance 10, a = -0.08, b = 0.8 and c = 64, and
        // f(5) = 66.
        double b = (4*yCenter - yEnd - 3*yStart)/distance;
        double c = yStart;

        // Parabolic separation acts as a step count, so a 10 block shot with separation 20 moves
        // 0.5 blocks per step. Parabolic speed is in seconds and is multiplied by 20 to give the
        // timer period in ticks, truncated to a whole number.
        double separation = distance/turret.getShootEffect().getParabolicSeparation();
        long time = (long) (20 * turret.getShootEffect().getParabolicSpeed());

        // The direction follows the straight 3D line, but execute keeps only its X and Z and takes
        // Y from the parabola.
        Vector projectionVector = vectorEnd.clone().subtract(vectorStart).normalize().multiply(separation);
        World world = locationEnd.getWorld();
        currentLength = 0;

        boolean forceParticles = plugin.getConfigsManager().getMainConfigManager().isForceParticles();

        BukkitRunnable runnable = new BukkitRunnable(){
            @Override
            public void run(){
                // vectorStart is a clone made in startParabolic, and execute moves it forward in
                // place on every run, so the caller's start Location is unchanged.
                boolean exists = execute(a, b, c, projectionVector, vectorStart, world, distance, separation,forceParticles);
                if(!exists){
                    end(locationEnd,forceParticles);
                    this.cancel();
                }
            }
        };

        runnable.runTaskTimerAsynchronously(plugin,0,time);
    }

    /**
     * The location is built before the length check, so the last call, made once currentLength
     * reaches the distance, shows nothing and only signals the end. With separation 20, about 20
     * points are drawn, the last one near the end location.
     */
    public boolean execute(double a, double b, double c, Vector projectionVector,Vector temporalVector,World world, double distance, double stepLength,boolean forceParticles){
        // The height is taken one step on, where the position lands after this step.
        double y = UtilsMath.calculateParabolicAltitude(a,b,c,currentLength+stepLength);
        temporalVector.add(projectionVector);
        Location location = new Location(world,temporalVector.getX(),y,temporalVector.getZ());

        if(currentLength >= distance){
            return false;
        }
        //Realizar efectos mientras va saliendo
        UtilsEffects.turretEffectAtLocation(location,turret.getShootEffect(),projectionVector,forceParticles);
        currentLength+=stepLength;
        return true;
    }

    /**
     * Runs on the timer's asynchronous thread after the final step. hitEntity gets a null entity
     * and the end location.
     */
    public void end(Location locationEnd,boolean forceParticles){
        //Impactar en final
        UtilsEffects.playSound(locationEnd, turret.getImpactEffect().getSound(),plugin);
        UtilsEffects.turretEffectAtLocation(locationEnd,turret.getImpactEffect(),null,forceParticles);
        plugin.getShootManager().hitEntity(null,locationEnd,turret,playerTurret,turretUpgrade);
    }

}
