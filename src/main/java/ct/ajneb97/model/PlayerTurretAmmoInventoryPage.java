/*
 * Holds one numbered page of a turret's ammo store as a list of slots, each pairing a slot index
 * with an amount.
 */
package ct.ajneb97.model;

import java.util.List;

public class PlayerTurretAmmoInventoryPage {
    private int page;
    private List<PlayerTurretAmmoInventorySlot> slots;

    public PlayerTurretAmmoInventoryPage(int page, List<PlayerTurretAmmoInventorySlot> slots){
        this.page = page;
        this.slots = slots;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<PlayerTurretAmmoInventorySlot> getSlots() {
        return slots;
    }

    public void setSlots(List<PlayerTurretAmmoInventorySlot> slots) {
        this.slots = slots;
    }

    /**
     * Updates the first slot with this index, or removes it when amount is 0, then returns.
     * Without a match, a slot is appended only for a nonzero amount. For example, setAmmo(7, 0) on
     * a page without slot 7 changes nothing.
     */
    public void setAmmo(int slot, int amount){
        for(int i=0;i<slots.size();i++){
            if(slots.get(i).getSlot() == slot){
                if(amount == 0){
                    slots.remove(i);
                }else{
                    slots.get(i).setAmount(amount);
                }
                return;
            }
        }
        if(amount != 0) {
            slots.add(new PlayerTurretAmmoInventorySlot(slot, amount));
        }
    }
}
