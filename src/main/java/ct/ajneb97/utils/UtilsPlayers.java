/*
 * Player checks for game mode, vanish metadata, invisibility and shield blocking, plus one point
 * of durability wear on an equipped item.
 */
package ct.ajneb97.utils;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.potion.PotionEffectType;

import java.util.Random;

public class UtilsPlayers {

    public static boolean isSurvival(Player player){
        // Players in creative or spectator mode return false.
        return player.getGameMode().equals(GameMode.SURVIVAL) || player.getGameMode().equals(GameMode.ADVENTURE);
    }

    // Vanish plugins set the "vanished" metadata on the player
    public static boolean isInVanish(Player player){
        // Each plugin that sets the key adds one value. Any true value counts, and an empty list
        // means the player is not vanished.
        for(MetadataValue meta : player.getMetadata("vanished")){
            if(meta.asBoolean()) return true;
        }
        return false;
    }

    public static boolean isInvisible(Player player){
        return player.hasPotionEffect(PotionEffectType.INVISIBILITY);
    }

    public static boolean isBlockingWithShield(Player player){
        if(!player.isBlocking()) return false;
        // isBlocking alone is not enough; a shield must also be in the main hand or the off hand.
        return player.getInventory().getItemInMainHand().getType().equals(Material.SHIELD)
                || player.getInventory().getItemInOffHand().getType().equals(Material.SHIELD);
    }

    /**
     * Takes one durability point from the item worn in slot (HELMET, CHESTPLATE, LEGGINGS, BOOTS,
     * HAND, OFF_HAND). Unbreaking leaves a 1/(level+1) chance, unbreakable items are kept. At max
     * damage the item breaks with breakSound.
     */
    public static void reduceDurabilityItem(Player player, EntityEquipment equipment, Sound breakSound, ItemStack item, String slot){
        int maxDurability = item.getType().getMaxDurability();
        ItemMeta meta = item.getItemMeta();
        // Items with no durability, meta that cannot take damage, and unbreakable items are left
        // untouched.
        if(maxDurability <= 0 || !(meta instanceof Damageable) || meta.isUnbreakable()) return;
        int unbreaking = item.getEnchantmentLevel(Enchantment.DURABILITY);
        // nextInt(level+1) returns 0 once in level+1 tries. With Unbreaking 3, the roll is 0 to 3
        // and the item wears only on 0, one time in four.
        if(new Random().nextInt(unbreaking+1) != 0) return;

        Damageable damageable = (Damageable) meta;
        int damage = damageable.getDamage()+1;
        // With maxDurability 55 and current damage 54, the new damage is 55 and reaches the limit,
        // so the slot is emptied instead of the damage being set to 55.
        if(damage >= maxDurability){
            item = null;
            player.playSound(player.getLocation(), breakSound, 1, 1);
        }else{
            damageable.setDamage(damage);
            // getItemMeta returns a copy, so the meta must be written back for the new damage to
            // stick.
            item.setItemMeta(meta);
        }

        // The item is written back into its slot. A slot string outside the six listed leaves the
        // equipment unchanged.
        switch(slot){
            case "HELMET": equipment.setHelmet(item); break;
            case "CHESTPLATE": equipment.setChestplate(item); break;
            case "LEGGINGS": equipment.setLeggings(item); break;
            case "BOOTS": equipment.setBoots(item); break;
            case "HAND": equipment.setItemInMainHand(item); break;
            case "OFF_HAND": equipment.setItemInOffHand(item); break;
        }
    }
}
