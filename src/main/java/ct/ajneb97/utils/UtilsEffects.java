package ct.ajneb97.utils;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.model.estructura.Turret;
import ct.ajneb97.model.estructura.TurretEffect;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class UtilsEffects {

    /**
     * sound is "NAME;volume;pitch" as the config writes it. An invalid or missing sound is skipped
     * (ErrorManager reports it). Shots run in async tasks, so the sound is moved to the main thread.
     */
    public static void playSound(Location location, String sound, ComplexTurrets plugin){
        playSound(location, null, sound, plugin);
    }

    // Heard by this player only
    public static void playSoundPlayer(Player player, String sound, ComplexTurrets plugin){
        playSound(player.getLocation(), player, sound, plugin);
    }

    private static void playSound(Location location, Player player, String sound, ComplexTurrets plugin){
        try{
            String[] sep = sound.split(";");
            Sound s = Sound.valueOf(sep[0]);
            float volume = Float.parseFloat(sep[1]);
            float pitch = Float.parseFloat(sep[2]);
            BukkitRunnable task = new BukkitRunnable(){
                @Override
                public void run() {
                    if(player != null) player.playSound(location, s, volume, pitch);
                    else location.getWorld().playSound(location, s, volume, pitch);
                }
            };
            if(Bukkit.isPrimaryThread()){
                task.run();
            }else{
                task.runTask(plugin);
            }
        }catch(Exception e){
        }
    }

    // The beam of an instant shot, one particle point every particle_separation blocks
    public static void turretShootEffectInstant(Turret turret, Location from, Location to, boolean forceParticles){
        spawnLine(from, to, turret.getShootEffect(), forceParticles);
    }

    /**
     * With a direction (a parabolic step) the particles fill the step back from location, so the
     * arc looks continuous; without one they spawn at location only.
     */
    public static void turretEffectAtLocation(Location location, TurretEffect effect, Vector direction, boolean forceParticles){
        if(direction != null){
            spawnLine(location, location.clone().subtract(direction), effect, forceParticles);
        }else{
            spawnParticle(location, effect, forceParticles);
        }
    }

    private static void spawnLine(Location from, Location to, TurretEffect effect, boolean forceParticles){
        double distance = from.distance(to);
        double separation = effect.getParticleSeparation();
        Vector step = to.toVector().subtract(from.toVector()).normalize().multiply(separation);
        Location point = from.clone();
        for(double d = 0; d <= distance && separation > 0; d += separation){
            spawnParticle(point, effect, forceParticles);
            point.add(step);
        }
    }

    // An invalid particle name spawns nothing (ErrorManager reports it)
    private static void spawnParticle(Location location, TurretEffect effect, boolean forceParticles){
        try{
            Particle particle = Particle.valueOf(effect.getParticle());
            location.getWorld().spawnParticle(particle, location, effect.getParticleAmount(), 0, 0, 0, 0, null, forceParticles);
        }catch(Exception e){
        }
    }
}
