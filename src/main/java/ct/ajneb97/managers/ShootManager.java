/*
 * Applies one turret hit on the main server thread: it gathers the struck entity plus valid
 * targets inside the upgrade's splash box, rolls one amount per target, cuts damage by an armor
 * equation and shield blocking, and may show a hit hologram. It then runs the upgrade's
 * chance-based actions and damages or heals each target. Damage is dealt by a tiny real hit
 * followed by a direct health change, with a metadata tag holding the PlayerTurret that is removed
 * four ticks later. Armor and shield durability wear down along the way. hitEntity is the entry
 * point, and the other public methods are its steps.
 */
package ct.ajneb97.managers;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.configs.MainConfigManager;
import ct.ajneb97.configs.others.ConfigArmorDurability;
import ct.ajneb97.managers.holograms.HologramsManager;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.TurretEntityType;
import ct.ajneb97.model.estructura.Turret;
import ct.ajneb97.model.estructura.TurretUpgrade;
import ct.ajneb97.model.estructura.UpgradeAction;
import ct.ajneb97.model.others.ArmorItemSlot;
import ct.ajneb97.model.others.GeneratedDamage;
import ct.ajneb97.model.others.ProtectionLevel;
import ct.ajneb97.utils.UtilsEntities;
import ct.ajneb97.utils.UtilsMath;
import ct.ajneb97.utils.UtilsOthers;
import ct.ajneb97.utils.UtilsPlayers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class ShootManager {
    private ComplexTurrets plugin;
    /**
     * Shows hologram numbers with at most two decimals; hitEntity swaps any comma for a dot so the
     * text looks the same under every locale.
     */
    private DecimalFormat decimalFormat;
    public ShootManager(ComplexTurrets plugin){
        this.plugin = plugin;
        decimalFormat = new DecimalFormat("#.##");
    }

    /**
     * entity may be null for a hit with splash only, and hologramsLocation is the centre of the
     * splash search. The work is scheduled with runTask so it touches the world from the main
     * thread on a later tick.
     */
    public void hitEntity(final Entity entity, Location hologramsLocation, final Turret turret, final PlayerTurret playerTurret, final TurretUpgrade currentUpgrade){
        new BukkitRunnable(){
            public void run(){
                ArrayList<Entity> entitiesToDamage = new ArrayList<Entity>();
                if(entity != null){
                    entitiesToDamage.add(entity);
                }
                // A radius of 0 means only the directly hit entity is affected. getNearbyEntities
                // searches a box with half-size splashRadius on each axis, not a sphere.
                final double splashRadius = currentUpgrade.getSplashRadius();
                if(splashRadius != 0){
                    DependencyManager dependencyManager = plugin.getDependencyManager();
                    boolean ignoreDamageToInvisiblePlayers = plugin.getConfigsManager().getMainConfigManager().isIgnoreDamageToInvisiblePlayers();
                    for(Entity entityNearby : hologramsLocation.getWorld().getNearbyEntities(hologramsLocation, splashRadius,splashRadius,splashRadius)){
                        // The contains check keeps the direct target from being hit twice. Only
                        // players get the extra filters (NPCs, not in survival, and vanished or
                        // invisible when configured). The direct entity skips all of these
                        // filters.
                        if(entityNearby != null && !entityNearby.isDead() && !entitiesToDamage.contains(entityNearby)){
                            TurretEntityType type = UtilsEntities.getEntityType(entityNearby);
                            if(type.equals(TurretEntityType.INVALID)) continue;
                            if(type.equals(TurretEntityType.PLAYER)){
                                Player player = (Player) entityNearby;
                                if(dependencyManager.isNPC(entityNearby)) continue;
                                if(!UtilsPlayers.isSurvival(player)) continue;
                                if(ignoreDamageToInvisiblePlayers){
                                    if(UtilsPlayers.isInVanish(player) || UtilsPlayers.isInvisible(player)){
                                        continue;
                                    }
                                }
                            }
                            entitiesToDamage.add(entityNearby);
                        }
                    }
                }

                HologramsManager hologramsManager = plugin.getDependencyManager().getHologramsManager();
                MainConfigManager mainConfigManager = plugin.getConfigsManager().getMainConfigManager();
                boolean hitHolograms = mainConfigManager.isHitHolograms();
                int hitHologramsDisappearTime = mainConfigManager.getHitHologramsDisappearTime();
                String turretOwnerName = playerTurret.getOwnerName();
                // Generated once per hit, so every target shares the same range, damage-or-heal
                // choice and critical flag, but each target rolls its own value.
                GeneratedDamage generatedDamage = GeneratedDamage.generateDamage(turret, currentUpgrade);
                //Calculate damage
                double minDamage = generatedDamage.getMinValue();
                double maxDamage = generatedDamage.getMaxValue();
                boolean isDamage = generatedDamage.isDamage();
                boolean isCritical = generatedDamage.isCritical();
                for(Entity entityNearby : entitiesToDamage){
                    // The range is read as hundredths. A roll of 318 becomes 3.18 after the
                    // division below.
                    double randomDamage = UtilsMath.getRandomNumber((int) minDamage, (int) maxDamage);
                    randomDamage = randomDamage/100;
                    if(isDamage){
                        // Only damage is reduced; heals always apply in full.
                        randomDamage = getValueWithReduction(randomDamage, currentUpgrade.getEntityDamageReduction(), currentUpgrade.getShieldReduction(), (LivingEntity) entityNearby);
                    }

                    if(hitHolograms){
                        // The hologram shows the value after reduction, which is the amount that
                        // will be applied.
                        String value = decimalFormat.format(randomDamage).replace(",", ".");
                        hologramsManager.createHitHologram(turret, value, turretOwnerName, entityNearby.getLocation(), hitHologramsDisappearTime, isCritical);
                    }

                    //Actions
                    executeActions((LivingEntity) entityNearby, currentUpgrade, playerTurret);

                    //Damage
                    if(isDamage){
                        // Actions have already run by this point, so effects such as knockback or
                        // potions land before the health change.
                        damageEntity((LivingEntity) entityNearby, randomDamage, playerTurret);
                    }else{
                        healEntity((LivingEntity) entityNearby, randomDamage);
                    }
                }
            }
        }.runTask(plugin);
    }

    /**
     * Caps at max health. With health 18, max 20 and a heal of 5, the result is 20 rather than 23.
     */
    public void healEntity(LivingEntity entity, double value){
        double health = entity.getHealth();
        double newHealth = health+value;
        if(newHealth >= entity.getMaxHealth()){
            entity.setHealth(entity.getMaxHealth());
        }else{
            entity.setHealth(newHealth);
        }
    }

    /**
     * The equation's placeholders are filled with the target's armor and protection levels and
     * evaluated. The result is clamped to [0,1] and read as the fraction of damage removed. A null
     * equation skips this step. The shield step is separate, applies only to a blocking player,
     * and multiplies on top of the armor step.
     */
    public double getValueWithReduction(double value, String equation, double shieldReduction, LivingEntity damagedEntity){
        if(equation != null){
            ProtectionLevel protectionLevel = UtilsEntities.getProtectionLevel(damagedEntity);
            String str = equation.replace("%armor%", protectionLevel.getArmor()+"")
                    .replace("%protection_projectile_level%", protectionLevel.getProtectionProjectileLevel()+"")
                    .replace("%protection_environmental_level%",protectionLevel.getProtectionEnvironmentalLevel()+"")
                    .replace("%protection_explosions_level%",protectionLevel.getProtectionExplosionsLevel()+"")
                    .replace("%protection_fire_level%",protectionLevel.getProtectionFireLevel()+"")
                    .replace("%armor_toughness%",protectionLevel.getArmorToughness()+"");

            //Evaluate
            double result = UtilsMath.eval(str);
            if(result >= 1) result = 1;
            else if(result <= 0) result = 0;
            // With a value of 10 and a result of 0.3, 7 remains. A result of 1.4 clamps to 1 and
            // leaves 0.
            value = value*(1-result);
        }

        if(damagedEntity instanceof Player && shieldReduction != 0){
            Player player = (Player) damagedEntity;
            if(UtilsPlayers.isBlockingWithShield(player)){
                // With shieldReduction 0.5, a blocking player takes half of what is left after
                // armor.
                value = value*(1-shieldReduction);
            }
        }

        return value;
    }

    /**
     * Max no-damage ticks drop to 0 so the 0.001 hit registers even right after another hit. That
     * hit fires the game's normal damage handling while the metadata tag is present. The real loss
     * then comes from setHealth, which ignores vanilla armor because the reduction is already
     * applied. The old no-damage ticks value is restored afterwards.
     */
    public void damageEntity(LivingEntity entity, final double damage, final PlayerTurret turret){
        int maxDamageTicks = entity.getMaximumNoDamageTicks();
        entity.setMaximumNoDamageTicks(0);
        entity.setMetadata("complexturrets_damaged",new FixedMetadataValue(plugin, turret));
        entity.damage(0.001);
        // Durability wear uses the damage after reduction, so its threshold compares against what
        // the target really takes.
        reduceArmorDurability(entity, damage);
        double health = entity.getHealth();
        double newHealth = health-damage;
        // With health 5 and damage 7, health is set to 0 instead of a negative value, which kills
        // the entity.
        if(newHealth <= 0){
            entity.setHealth(0.0);
        }else{
            entity.setHealth(newHealth);
        }
        entity.setMaximumNoDamageTicks(maxDamageTicks);

        new BukkitRunnable(){
            public void run(){
                entity.removeMetadata("complexturrets_damaged", plugin);
            }
        }.runTaskLater(plugin, 4L);
    }

    /**
     * Each action is rolled on its own, so several can fire on one hit. Types that match none of
     * the branches below are ignored. Durations are in seconds.
     */
    public void executeActions(LivingEntity entity, TurretUpgrade currentUpgrade, PlayerTurret turret){
        ArrayList<UpgradeAction> actions = currentUpgrade.getActions();
        Random r = new Random();
        for(UpgradeAction action : actions){
            // Draws 0..9999. Probability is a percentage: 50 gives a threshold of 5000, so 0 never
            // fires and 100 always does. The int cast drops any decimals before scaling, so 12.5
            // acts as 12.
            int random = r.nextInt(10000);
            int threshold = ((int) action.getProbability())*100;
            if(threshold > random){
                String type = action.getType();
                int duration = action.getDuration();
                // The type text carries its argument after the prefix, as in "potion_effect:
                // SPEED;2" or "knockback: 1.5".
                if(type.startsWith("potion_effect: ")){
                    actionPotionEffect(entity, type, duration);
                }else if(type.equals("set_on_fire")){
                    actionSetOnFire(entity, duration);
                }else if(type.startsWith("knockback: ")){
                    actionKnockback(entity, type, turret);
                }else if(type.equals("freeze")){
                    actionFreeze(entity, duration);
                }
            }
        }
    }

    /**
     * Pushes the entity along the direction from the turret to the entity, scaled by the parsed
     * force. setVelocity replaces the current motion rather than adding to it.
     */
    public void actionKnockback(LivingEntity entity, String type, PlayerTurret turret) {
        Double force = Double.valueOf(type.replace("knockback: ",""));
        Vector pointA = entity.getLocation().toVector();
        Vector pointB = turret.getLocation().toVector();
        Vector vector = pointA.clone().subtract(pointB.clone()).normalize().clone();
        Vector result = vector.multiply(force);
        entity.setVelocity(result);
    }

    public void actionSetOnFire(LivingEntity entity, int duration) {
        // Seconds are turned into ticks, so 3 becomes 60 fire ticks.
        entity.setFireTicks(duration*20);
    }

    public void actionFreeze(LivingEntity entity, int duration){
        // Freezing applies only when the server version string contains 1.17 or 1.18, or
        // UtilsOthers.isChatNew() is true. Otherwise the action does nothing.
        if(Bukkit.getVersion().contains("1.17") || Bukkit.getVersion().contains("1.18") || UtilsOthers.isChatNew()){
            entity.setFreezeTicks(duration*20);
        }
    }

    /**
     * The expected format is NAME;LEVEL, with a level that starts at 1 and is turned into a
     * 0-based amplifier: SPEED;2 gives amplifier 1. A malformed entry throws inside the try, and
     * the action is skipped quietly.
     */
    public void actionPotionEffect(LivingEntity entity, String type, int duration) {
        String effect = type.replace("potion_effect: ","");
        String[] sd = effect.split(";");
        try{
            PotionEffectType potionEffectType = PotionEffectType.getByName(sd[0]);
            int level = Integer.valueOf(sd[1]);
            entity.addPotionEffect(new PotionEffect(potionEffectType, duration*20, level-1));
        }catch (Exception e){

        }
    }

    /**
     * Only players lose durability, and only when the feature is enabled. Armor wears only when
     * damage reaches the configured minimum. Shield wear below has no damage threshold and depends
     * only on blocking.
     */
    public void reduceArmorDurability(LivingEntity entity, double damage){
        ConfigArmorDurability configArmorDurability = plugin.getConfigsManager().getMainConfigManager().getConfigArmorDurability();
        if(!configArmorDurability.isEnabled()) return;
        if(!(entity instanceof Player)) return;
        Player player = (Player) entity;
        EntityEquipment equipmentPlayer = entity.getEquipment();

        Sound breakSound = null;
        // Servers on 1.8 use the older sound constant name, looked up by string.
        if(Bukkit.getVersion().contains("1.8")){
            breakSound = Sound.valueOf("ITEM_BREAK");
        }else{
            breakSound = Sound.ENTITY_ITEM_BREAK;
        }

        if(damage >= configArmorDurability.getMinDamageToReduceDurability()){
            boolean reduceOneSlotOnly = configArmorDurability.isReduceDurabilityOneArmorSlotPerHit();
            ArrayList<ArmorItemSlot> slots = new ArrayList<>();
            slots.add(new ArmorItemSlot(equipmentPlayer.getHelmet(), "HELMET"));
            slots.add(new ArmorItemSlot(equipmentPlayer.getChestplate(), "CHESTPLATE"));
            slots.add(new ArmorItemSlot(equipmentPlayer.getLeggings(), "LEGGINGS"));
            slots.add(new ArmorItemSlot(equipmentPlayer.getBoots(), "BOOTS"));
            // Either every worn piece loses durability, or one piece chosen at random does.
            if(!reduceOneSlotOnly){
                for(ArmorItemSlot itemInSlot : slots){
                    ItemStack item = itemInSlot.getItem();
                    String slot = itemInSlot.getSlot();
                    if(item != null && !item.getType().equals(Material.AIR)){
                        UtilsPlayers.reduceDurabilityItem(player, equipmentPlayer, breakSound, item, slot);
                    }
                }
            }else{
                //Here order if null doesn't matter
                for(int i = 0; i<slots.size(); i++){
                    ItemStack item = slots.get(i).getItem();
                    if(item == null || item.getType().equals(Material.AIR)){
                        // Stepping i back after a removal stops the next element from being
                        // skipped. If the helmet is empty, the chestplate shifts to index 0 and is
                        // checked next.
                        slots.remove(i);
                        i--;
                    }
                }

                if(!slots.isEmpty()){
                    Random random = new Random();
                    int position = random.nextInt(slots.size());
                    ArmorItemSlot armorItemSlot = slots.get(position);
                    UtilsPlayers.reduceDurabilityItem(player, equipmentPlayer, breakSound, armorItemSlot.getItem(), armorItemSlot.getSlot());
                }
            }
        }

        // 1.8 has no main-hand or off-hand inventory methods, so shield wear stops here.
        if(Bukkit.getVersion().contains("1.8")) return;

        if(!player.isBlocking()) return;
        ItemStack mainHand = player.getInventory().getItemInMainHand();
        ItemStack offHand = player.getInventory().getItemInOffHand();
        // The main hand is checked first, so only one shield wears per hit even if both hands hold
        // one.
        if(mainHand != null && mainHand.getType().equals(Material.SHIELD)) {
            UtilsPlayers.reduceDurabilityItem(player, equipmentPlayer, breakSound, mainHand, "HAND");
        }else if(offHand != null && offHand.getType().equals(Material.SHIELD)){
            UtilsPlayers.reduceDurabilityItem(player, equipmentPlayer, breakSound, offHand, "OFF_HAND");
        }
    }

}
