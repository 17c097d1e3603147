/*
 * Pairs a fixed inventory slot index with an ammunition count. Only the count can change after
 * construction, so the slot stays the same while the amount is updated.
 */
package ct.ajneb97.model;

public class PlayerTurretAmmoInventorySlot {
    private int slot;
    private int amount;

    public PlayerTurretAmmoInventorySlot(int slot, int amount){
        this.slot = slot;
        this.amount = amount;
    }

    public int getSlot() {
        return slot;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
