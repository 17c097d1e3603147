// Stand-in for the game server API: a player clicks a block or the air.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() { return handlers; }
    private boolean cancel;

    /**
     * A plain flag in this stub; in Bukkit, cancellation is read from the block-use result, and
     * setCancelled sets both use results.
     */
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
    private final Action action;
    private final Block blockClicked;
    private final EquipmentSlot hand;

    public PlayerInteractEvent(Player who, Action action, Block clickedBlock, EquipmentSlot hand) {
        super(who);
        this.action = action; this.blockClicked = clickedBlock; this.hand = hand;
    }

    public Action getAction() { return action; }
    public Block getClickedBlock() { return blockClicked; }
    public EquipmentSlot getHand() { return hand; }
}
