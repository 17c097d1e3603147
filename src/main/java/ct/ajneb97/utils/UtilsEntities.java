/*
 * Sorts entities into the turret target kinds, checks whether a tameable entity belongs to a named
 * player, and totals the protection that an entity's worn armour gives. The armour-point table is
 * a static list that the constructor rebuilds and getProtectionLevel reads. An instance must
 * therefore exist before any protection is computed; otherwise every piece adds zero armour
 * points, while toughness and enchantments still count.
 */
package ct.ajneb97.utils;

import ct.ajneb97.model.TurretEntityType;
import ct.ajneb97.model.others.ArmorTypePoint;
import ct.ajneb97.model.others.ProtectionLevel;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.AnimalTamer;
import org.bukkit.entity.Animals;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Flying;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Tameable;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;

public class UtilsEntities {

    /**
     * Starts empty and ends up with one entry for each armour material name the running server
     * knows.
     */
    private static ArrayList<ArmorTypePoint> armorTypePoints = new ArrayList<>();

    /**
     * Fills the armour points of each armour piece. Materials are looked up by name, so names the
     * server version lacks (GOLD_ before 1.13, GOLDEN_ and NETHERITE_ after) are skipped.
     */
    public UtilsEntities(){
        armorTypePoints = new ArrayList<>();
        String[] materials = {"LEATHER","CHAINMAIL","IRON","GOLD","GOLDEN","DIAMOND","NETHERITE"};
        // There is one row for each material, in the order of materials, and one column for each
        // piece, in the order of pieces. For example, IRON_CHESTPLATE takes points[2][1] = 6.
        int[][] points = {{1,3,2,1},{2,5,4,1},{2,6,5,2},{2,5,3,1},{2,5,3,1},{3,8,6,3},{3,8,6,3}};
        String[] pieces = {"HELMET","CHESTPLATE","LEGGINGS","BOOTS"};
        for(int i=0;i<materials.length;i++){
            for(int j=0;j<pieces.length;j++){
                // The GOLD and GOLDEN rows are equal, so whichever of the two names the server has
                // gets the same points.
                addArmorTypePoint(materials[i]+"_"+pieces[j], points[i][j]);
            }
        }
        addArmorTypePoint("TURTLE_HELMET", 2);
    }

    private static void addArmorTypePoint(String material, int armorPoints){
        try{
            // Material.valueOf throws IllegalArgumentException for an unknown name; the exception
            // is caught, so that entry is simply left out.
            armorTypePoints.add(new ArmorTypePoint(Material.valueOf(material), armorPoints));
        }catch(IllegalArgumentException e){
        }
    }

    public static TurretEntityType getEntityType(Entity entity){
        // Armour stands are living entities, so they must be excluded here before any other check.
        if(!(entity instanceof LivingEntity) || entity instanceof ArmorStand){
            return TurretEntityType.INVALID;
        }
        // The checks run top to bottom and the first match wins, so players are classified before
        // the monster group is tested.
        if(entity instanceof Player){
            return TurretEntityType.PLAYER;
        }
        // Slimes and flying mobs are counted as monsters here as well.
        if(entity instanceof Monster || entity instanceof Slime || entity instanceof Flying){
            return TurretEntityType.MONSTER;
        }
        if(entity instanceof Animals){
            return TurretEntityType.ANIMAL;
        }
        return TurretEntityType.OTHER;
    }

    // Tamed by the player with this name
    public static boolean isTamed(String ownerName, Entity entity){
        // Untamed and non-tameable entities never count. Owner names are compared
        // case-sensitively, and ownerName must not be null.
        if(!(entity instanceof Tameable) || !((Tameable) entity).isTamed()){
            return false;
        }
        AnimalTamer owner = ((Tameable) entity).getOwner();
        return owner != null && ownerName.equals(owner.getName());
    }

    /**
     * Sums over the worn armour: armour points, toughness (2 per diamond, 3 per netherite piece)
     * and the levels of the four protection enchantments.
     */
    public static ProtectionLevel getProtectionLevel(LivingEntity entity){
        int projectile = 0, environmental = 0, explosions = 0, fire = 0;
        double armor = 0, armorToughness = 0;
        EntityEquipment equipment = entity.getEquipment();
        if(equipment != null){
            for(ItemStack item : equipment.getArmorContents()){
                // An empty slot may come back as null or as AIR; both are skipped.
                if(item == null || item.getType().equals(Material.AIR)) continue;
                // A piece whose material is not in the table adds no armour points, but its
                // enchantment levels still count.
                for(ArmorTypePoint armorTypePoint : armorTypePoints){
                    if(armorTypePoint.getMaterial().equals(item.getType())){
                        armor += armorTypePoint.getArmorPoints();
                    }
                }
                String name = item.getType().name();
                // Toughness is decided by name prefix. For example, a diamond helmet plus an iron
                // chestplate gives armour 3 + 6 = 9 and toughness 2.
                if(name.startsWith("DIAMOND_")) armorToughness += 2;
                else if(name.startsWith("NETHERITE_")) armorToughness += 3;
                projectile += item.getEnchantmentLevel(Enchantment.PROTECTION_PROJECTILE);
                environmental += item.getEnchantmentLevel(Enchantment.PROTECTION_ENVIRONMENTAL);
                explosions += item.getEnchantmentLevel(Enchantment.PROTECTION_EXPLOSIONS);
                fire += item.getEnchantmentLevel(Enchantment.PROTECTION_FIRE);
            }
        }
        return new ProtectionLevel(projectile, environmental, explosions, fire, armor, armorToughness);
    }
}
