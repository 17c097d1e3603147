// Stand-in for the game server API: an entity explodes.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class EntityExplodeEvent extends EntityEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() { return handlers; }
    private boolean cancel;

    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
    private final List<Block> blocks;

    /**
     * Location and yield are dropped here; Bukkit keeps both for getLocation and getYield.
     */
    public EntityExplodeEvent(Entity what, Location location, List<Block> blocks, float yield) { super(what); this.blocks = blocks; }

    public List<Block> blockList() { return blocks; }
}
