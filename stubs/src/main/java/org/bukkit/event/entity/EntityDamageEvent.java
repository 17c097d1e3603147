// Stand-in for the game server API: an entity takes damage.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class EntityDamageEvent extends EntityEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() { return handlers; }
    private boolean cancel;

    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }

    /**
     * Cause and damage are dropped here, while the real event returns them from getCause() and
     * getDamage().
     */
    public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) { super(damagee); }


    public enum DamageCause { FIRE_TICK, BLOCK_EXPLOSION, ENTITY_EXPLOSION, CUSTOM }
}
