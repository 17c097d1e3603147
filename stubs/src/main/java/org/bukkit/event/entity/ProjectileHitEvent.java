// Stand-in for the game server API: a projectile hits a block or an entity.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class ProjectileHitEvent extends EntityEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() { return handlers; }
    private boolean cancel;

    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
    /**
     * Only the block is kept; Bukkit's event also reports the hit entity and block face.
     */
    private final Block hitBlock;

    public ProjectileHitEvent(Projectile projectile, Block hitBlock) { super(projectile); this.hitBlock = hitBlock; }

    public Projectile getEntity() { return (Projectile) entity; }
    public Block getHitBlock() { return hitBlock; }
}
