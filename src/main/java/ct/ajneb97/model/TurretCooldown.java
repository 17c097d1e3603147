/*
 * Runs one placed turret's firing loop on the Bukkit scheduler. After update supplies the turret
 * type, level and option flags, start schedules a repeating timer whose period comes from the
 * level's speed. Each run calls execute, which stops early if any guard fails, gathers the
 * entities in a box around the turret's top block and hands them to a one-shot task. That task
 * picks targets with getClosestEnemies, which calls shootIsBlocked and isAlly, spends ammo once
 * per volley and calls shoot for each target. finish sets a flag that makes the timer cancel
 * itself.
 */
package ct.ajneb97.model;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.managers.DependencyManager;
import ct.ajneb97.managers.ShootManager;
import ct.ajneb97.model.estructura.ShootType;
import ct.ajneb97.model.estructura.TargetType;
import ct.ajneb97.model.estructura.Turret;
import ct.ajneb97.model.estructura.TurretAttackPriority;
import ct.ajneb97.model.estructura.TurretUpgrade;
import ct.ajneb97.tasks.ParabolicShootTask;
import ct.ajneb97.utils.UtilsEffects;
import ct.ajneb97.utils.UtilsEntities;
import ct.ajneb97.utils.UtilsOthers;
import ct.ajneb97.utils.UtilsPlayers;
import ct.ajneb97.utils.UtilsTurrets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.FluidCollisionMode;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public class TurretCooldown {
    private ComplexTurrets plugin;
    /**
     * The placed turret whose enabled flag, targeting switches, owner and ammo are read on every
     * run; its ammo is also decreased here.
     */
    private PlayerTurret playerTurret;
    /**
     * Taken from the plugin in the constructor and used for the NPC check and the ally manager
     * during target selection.
     */
    private DependencyManager dependencyManager;
    /**
     * Turret type and level stay null and 0 until update runs, and start and execute both read
     * them, so update must be called before start.
     */
    private Turret turret;
    private int currentLevel;
    private boolean enableTurretsOnlyWhenOwnerIsOnline;
    private boolean allyProtection;
    private boolean ignoreDamageToInvisiblePlayers;
    private boolean wallsBetterCheck;
    /**
     * Set by finish and read at the top of each timer run; once true, the next run cancels the
     * timer without calling execute.
     */
    private boolean end;
    public TurretCooldown(ComplexTurrets plugin, PlayerTurret playerTurret){
        this.plugin = plugin;
        this.playerTurret = playerTurret;
        dependencyManager = plugin.getDependencyManager();
        end = false;
    }

    /**
     * Replaces the settings that execute reads on its next run. The timer period is fixed when
     * start runs, so a level with a different speed changes the period only if the timer is
     * started again.
     */
    public void update(Turret turret, int currentLevel, boolean enableTurretsOnlyWhenOwnerIsOnline, boolean allyProtection
        ,boolean ignoreDamageToInvisiblePlayers, boolean wallsBetterCheck){
        this.turret = turret;
        this.currentLevel = currentLevel;
        this.enableTurretsOnlyWhenOwnerIsOnline = enableTurretsOnlyWhenOwnerIsOnline;
        this.allyProtection = allyProtection;
        this.ignoreDamageToInvisiblePlayers = ignoreDamageToInvisiblePlayers;
        this.wallsBetterCheck = wallsBetterCheck;
    }

    public void start(){

        // currentLevel must be between 1 and the number of upgrades, since getUpgrade returns null
        // outside that range.
        TurretUpgrade turretUpgrade = turret.getUpgrade(currentLevel);
        double speed = turretUpgrade.getSpeed();
        // Speed is in seconds and Bukkit runs 20 ticks per second. The cast truncates, so a speed
        // of 1.27 gives 25.4 and a period of 25 ticks, while 0.5 gives 10.
        long speedTicks = (long) (speed * 20L);

        // The first run happens with no delay, then one every speedTicks ticks, on the main
        // thread.
        new BukkitRunnable(){
            @Override
            public void run() {
                if(end){
                    cancel();
                    return;
                }

                execute();
            }
        }.runTaskTimer(plugin, 0L, speedTicks);
    }

    public void finish(){
        end = true;
    }

    public void execute(){
        // Each guard below skips only this cycle; the timer keeps running and tries again on the
        // next period.
        if(!playerTurret.isEnabled()) {
            return;
        }

        Location location = playerTurret.getLocation();
        // Turrets in unloaded chunks do nothing, so no entity query or shot happens there.
        if(!UtilsOthers.isChunkLoaded(location)) {
            return;
        }

        // Bukkit.getPlayer by name returns null when no such player is online, so with this option
        // on the turret idles while its owner is offline.
        if(enableTurretsOnlyWhenOwnerIsOnline && Bukkit.getPlayer(playerTurret.getOwnerName()) == null){
            return;
        }

        int ammunition = playerTurret.getTotalAmmo();
        // The ammo count is only read here. The unit is taken later in the follow-up task, and
        // only when a target is found.
        if(turret.isRequireAmmunition() && ammunition <= 0 && !playerTurret.isInfiniteAmmo()){
            return;
        }

        // The stored value is compared with the current epoch time in milliseconds, so it is a
        // point in time before which the turret stays idle, not a duration.
        long activationDelay = playerTurret.getActivationDelayMillis();
        if(System.currentTimeMillis() < activationDelay){
            return;
        }

        // The upgrade is read again here rather than taken from start, so a level changed by
        // update affects range, targets and accuracy on the next run.
        TurretUpgrade currentUpgrade = turret.getUpgrade(currentLevel);

        int structureSize = turret.getStructure().size();
        // Moves the aim point to the middle of the structure's top block: with three structure
        // entries and a base of 10, 64, 20 it becomes 10.5, 66.5, 20.5.
        location = location.clone().add(0.5, structureSize - 0.5, 0.5);
        double range = currentUpgrade.getRange();
        TurretAttackPriority priority = playerTurret.getPriority();
        // The entity query runs here, and only the gathered collection goes to the follow-up task.
        // The box reaches range in each direction, and distance is never compared to range later.
        // With range 10, a target in a box corner about 17.3 blocks away can still be chosen.
        Collection<Entity> cercanas = location.getWorld().getNearbyEntities(location,range,range,range);
        // A final copy is needed because the anonymous task captures it and location was
        // reassigned above.
        Location finalLocation = location;
        // Selection, line-of-sight checks and shooting run in a following task on the main thread,
        // since they read entities and blocks, against the entities gathered above.
        new BukkitRunnable(){
            @Override
            public void run() {
                int maxTargets = currentUpgrade.getMaxTargets();

                ArrayList<Entity> closestEnemies = getClosestEnemies(cercanas, finalLocation, maxTargets,priority);
                ShootManager shootManager = plugin.getShootManager();

                // Ammo is spent once per volley, not per target: with maxTargets 3 and three
                // targets found, one unit goes and three shots are fired. Nothing is spent when no
                // target is found.
                if(!closestEnemies.isEmpty()){
                    if(turret.isRequireAmmunition() && !playerTurret.isInfiniteAmmo()){
                        playerTurret.decreaseAmmo();
                        // The ammo inventory and the hologram are refreshed only after the
                        // decrease, so they show the new count.
                        plugin.getInventoryManager().updateAmmoInventory(playerTurret);
                        plugin.getJugadorManager().updateInformationHologram(playerTurret);
                    }
                }

                for(Entity entity : closestEnemies){
                    shoot(entity, finalLocation, shootManager, currentUpgrade);
                }
            }
        }.runTask(plugin);
    }

    /**
     * Plays the shot sound at the aim point and rolls accuracy. An instant shot is then resolved
     * here; any other shot type goes to a ParabolicShootTask that starts at the aim point.
     */
    public void shoot(Entity entity, Location location, ShootManager shootManager, TurretUpgrade turretUpgrade){
        Location entityLocation = entity.getLocation();

        UtilsEffects.playSound(location,turret.getShootEffect().getSound(),plugin);

        //CHECK ACCURACY
        Random random = new Random();
        boolean accuracyCheckFailed = false;
        int accuracy = turretUpgrade.getAccuracy();

        // An accuracy of 0 skips the roll entirely, so the shot goes to the target's exact
        // location.
        if(accuracy != 0) {
            // nextInt(10001) gives 0 to 10000 and accuracy is scaled by 100. Accuracy 80 misses on
            // rolls 8001 to 10000, about 20 percent, and accuracy 100 or more never misses.
            int accuracyProbability = random.nextInt(10000 + 1);
            if (accuracy * 100 < accuracyProbability) {
                accuracyCheckFailed = true;

                // Both offsets are computed from the same roll and threshold, and only X and Z are
                // shifted, so the point stays at the target's feet height.
                double accuracyFailX = UtilsTurrets.getAccuracyFail(accuracyProbability,accuracy*100);
                double accuracyFailZ = UtilsTurrets.getAccuracyFail(accuracyProbability,accuracy*100);

                entityLocation = entityLocation.clone().add(accuracyFailX, 0, accuracyFailZ);
            }
        }

        boolean forceParticles = plugin.getConfigsManager().getMainConfigManager().isForceParticles();
        // Instant shots draw their trail and impact at the possibly shifted point, but damage
        // applies only when the accuracy roll passed; a missed instant shot only shows effects.
        if(turret.getShootType().equals(ShootType.INSTANT)){

            UtilsEffects.turretShootEffectInstant(turret, location, entityLocation, forceParticles);

            //Impact Effect
            UtilsEffects.turretEffectAtLocation(entityLocation, turret.getImpactEffect(), null, forceParticles);

            if(!accuracyCheckFailed){
                shootManager.hitEntity(entity, entityLocation, turret, playerTurret, turretUpgrade);
            }

        }else{
            //Semi parabolic / parabolic
            new ParabolicShootTask(plugin, turret, playerTurret, turretUpgrade)
                    .startParabolic(location,entityLocation);
        }
    }

    /**
     * Runs maxTargets passes over the candidates. Each pass adds the one best new target by
     * priority, so the list holds at most maxTargets distinct entities, best first. A pass that
     * finds nothing adds nothing, and later passes find nothing either because the candidates are
     * unchanged. A maxTargets of 0 or less gives an empty list.
     */
    public ArrayList<Entity> getClosestEnemies(Collection<Entity> cercanas,Location location,int maxTargets,
                                               TurretAttackPriority priority){
        ArrayList<Entity> nearest = new ArrayList<>();

        boolean attackAnimals = playerTurret.isAttackAnimals();
        boolean attackPlayers = playerTurret.isAttackPlayers();
        boolean attackMonsters = playerTurret.isAttackMonsters();
        boolean attackOthers = playerTurret.isAttackOthers();
        TargetType targetType = turret.getTargetType();
        String ownerName = playerTurret.getOwnerName();
        String ownerUUID = playerTurret.getOwnerUUID();

        for(int i = 0; i < maxTargets; i++){
            Entity closestEntity = null;
            // These starting values act as caps: under CLOSEST an entity 100 or more blocks away
            // is never picked, and in the lowest-health branch one with 10000 or more health is
            // never picked.
            double closestDistance = 100;
            double lowestHealth = 10000;

            for (Entity cercana : cercanas) {
                if(cercana == null){
                    continue;
                }
                //Check if not dead
                if(cercana.isDead()){
                    continue;
                }

                //Check if is already target
                if(nearest.contains(cercana)){
                    continue;
                }

                boolean canAttack = false;

                //Check entity type
                TurretEntityType cercanaEntityType = UtilsEntities.getEntityType(cercana);

                if(cercanaEntityType.equals(TurretEntityType.INVALID)){
                    continue;
                }

                // Taming is judged against the owner's name: ENEMIES turrets take only untamed
                // animals and ALLIES turrets only tamed ones.
                if(cercanaEntityType.equals(TurretEntityType.ANIMAL) && attackAnimals){
                    boolean isTamed = UtilsEntities.isTamed(ownerName, cercana);
                    if(targetType.equals(TargetType.ENEMIES) && !isTamed){
                        canAttack = true;
                    }else if(targetType.equals(TargetType.ALLIES) && isTamed){
                        canAttack = true;
                    }
                }else if(cercanaEntityType.equals(TurretEntityType.MONSTER) && attackMonsters){
                    if(targetType.equals(TargetType.ENEMIES)){
                        canAttack = true;
                    }
                }else if(cercanaEntityType.equals(TurretEntityType.OTHER) && attackOthers){
                    if(targetType.equals(TargetType.ENEMIES)){
                        canAttack = true;
                    }
                }else if(cercanaEntityType.equals(TurretEntityType.PLAYER) && attackPlayers){
                    //Check if is npc
                    if(dependencyManager.isNPC(cercana)){
                        continue;
                    }

                    Player target = (Player) cercana;
                    // The owner is a valid ALLIES target and the flag is set here, before the
                    // survival, vanish and ally checks. Those checks can still skip the owner but
                    // cannot clear the flag.
                    if(target.getUniqueId().toString().equals(ownerUUID) && targetType.equals(TargetType.ALLIES)) {
                        canAttack = true;
                    }else if(target.getUniqueId().toString().equals(ownerUUID) && targetType.equals(TargetType.ENEMIES)){
                        continue;
                    }

                    // Vanish and invisibility only exclude players when
                    // ignoreDamageToInvisiblePlayers is on, while players that fail isSurvival are
                    // always skipped.
                    boolean playerVanished = ignoreDamageToInvisiblePlayers && (UtilsPlayers.isInVanish(target) || UtilsPlayers.isInvisible(target));
                    if(!UtilsPlayers.isSurvival(target) || playerVanished){
                        continue;
                    }

                    boolean isAlly = isAlly(playerTurret, ownerName, ownerUUID, target);

                    if(targetType.equals(TargetType.ENEMIES) && !isAlly){
                        canAttack = true;
                    }else if(targetType.equals(TargetType.ALLIES) && isAlly){
                        canAttack = true;
                    }
                }

                // Reached by every non-INVALID entity, including those whose type switch is off,
                // so the cast relies on each such entity being a LivingEntity.
                LivingEntity livingEntity = (LivingEntity) cercana;
                // ALLIES turrets skip entities at full health, so only damaged targets are chosen.
                if(targetType.equals(TargetType.ALLIES) && livingEntity.getHealth() >= livingEntity.getMaxHealth()){
                    canAttack = false;
                }


                if(!canAttack) {
                    continue;
                }

                Location cercanaLocation = cercana.getLocation();
                // Location.distance throws when the worlds differ, so entities from another world
                // are skipped first.
                if(!cercanaLocation.getWorld().equals(location.getWorld())){
                    continue;
                }

                double distance = cercanaLocation.distance(location);
                // Entities at or inside the minimum distance are ignored; a minimum of 0 skips
                // only an entity standing exactly on the aim point.
                if(distance <= turret.getMinAttackDistance()) {
                    continue;
                }

                if(priority.equals(TurretAttackPriority.CLOSEST)) {

                    // Ties keep the first entity found, since the comparison is strict. The
                    // line-of-sight check runs only for a candidate that would beat the current
                    // best, which limits the block lookups.
                    if (distance < closestDistance) {
                        if(!shootIsBlocked(location, cercanaLocation)) {
                            closestDistance = distance;
                            closestEntity = cercana;
                        }
                    }
                }else{
                    //LOWEST HEALTH
                    double entityHealth = livingEntity.getHealth();
                    if(entityHealth < lowestHealth) {
                        if(!shootIsBlocked(location, cercanaLocation)) {
                            lowestHealth = entityHealth;
                            closestEntity = cercana;
                        }
                    }
                }

            }
            if(closestEntity != null) {
                nearest.add(closestEntity);
            }
        }
        return nearest;
    }

    /**
     * Returns true when a block lies between the aim point and a spot 1.25 above the target's
     * feet. The step count or trace length comes from the distance to the feet, not to the raised
     * point.
     */
    public boolean shootIsBlocked(Location location, Location finishLocation){
        double playerLocationDistance = finishLocation.distance(location);

        Vector playerVector = finishLocation.toVector();
        playerVector.setY(playerVector.getY() + 1.25);
        Vector turretVector = location.toVector();

        Vector direction = playerVector.clone().subtract(turretVector).normalize();
        boolean shootThroughLiquids = turret.isShootThroughLiquids();
        // With a distance of 10, the trace starts one block along the direction and covers 8.85
        // blocks, so the first block and the last stretch at the target are not tested. Fluids
        // count as hits unless shootThroughLiquids is set, and the final true argument makes
        // rayTraceBlocks ignore passable blocks.
        if(wallsBetterCheck) {
            // Asegurarse de que la distancia de rayo sea menor por el offset de inicio
            double adjustedDistance = playerLocationDistance - 1.15;

            // Calcular un punto de inicio para reducir la intersección con la torreta
            Location startLocation = location.clone().add(direction);

            // Hacer el Raytrace con la distancia ajustada
            FluidCollisionMode fluidCollisionMode = FluidCollisionMode.ALWAYS;
            if (shootThroughLiquids) {
                fluidCollisionMode = FluidCollisionMode.NEVER;
            }

            RayTraceResult rayTraceResult = location.getWorld().rayTraceBlocks(startLocation, direction, adjustedDistance,fluidCollisionMode, true);

            if (rayTraceResult != null && rayTraceResult.getHitBlock() != null) {
                // Bloqueado por un bloque que no sea aire
                return true;
            }
            return false;
        }else{
            double raytraceDistance = 0.0;
            Location loc = location.clone();
            // Steps one block at a time for the whole number of steps that covers the distance, so
            // 5.3 gives six steps. loc.add changes loc in place, which is why location was cloned
            // first.
            for(int i = 0; i < playerLocationDistance; i++){

                loc = loc.add(direction);
                Block block = loc.getBlock();

                // The first sample, one block out, is never tested, so a solid block right next to
                // the aim point does not count as blocking.
                if(raytraceDistance >= 1 && block != null){
                    String blockType = block.getType().name();

                    //No es aire ni pasto
                    if(!blockType.equals("AIR") && !blockType.contains("_AIR") && !blockType.equals("LONG_GRASS") && !blockType.equals("TALL_GRASS")){
                        //Check if can't shoot through liquids
                        if(!shootThroughLiquids){
                            return true;
                        }else{
                            //No es liquido, lo toma como que está bloqueado
                            if(!block.getType().name().contains("WATER") && !block.getType().name().contains("LAVA")){
                                return true;
                            }
                        }
                    }
                }

                raytraceDistance++;
            }
        }
        return false;
    }

    /**
     * The turret parameter is the PlayerTurret and shadows the Turret field. The whitelist is
     * matched first by case-insensitive name, so it counts even with allyProtection off; only
     * after that is the ally manager asked.
     */
    public boolean isAlly(PlayerTurret turret, String ownerName, String ownerUUID, Player target){
        for(String wp : turret.getWhitelistedPlayers()){
            if(wp.equalsIgnoreCase(target.getName())){
                return true;
            }
        }

        if(!allyProtection) {
            return false;
        }

        return dependencyManager.getAllyManager().isAlly(ownerName,ownerUUID,target);
    }
}
