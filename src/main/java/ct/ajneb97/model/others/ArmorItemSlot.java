package ct.ajneb97.model.others;

import org.bukkit.inventory.ItemStack;

/**
 * An equipped item and the slot it came from (HELMET, CHESTPLATE, LEGGINGS, BOOTS, HAND, OFF_HAND).
 */
public class ArmorItemSlot {

    private ItemStack item;
    private String slot;

    public ArmorItemSlot(ItemStack item, String slot) {
        this.item = item;
        this.slot = slot;
    }

    public ItemStack getItem() {
        return item;
    }

    public String getSlot() {
        return slot;
    }
}
