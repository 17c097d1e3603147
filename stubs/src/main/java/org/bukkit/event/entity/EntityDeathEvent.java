// Stand-in for the game server API: a living entity dies.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class EntityDeathEvent extends EntityEvent {
    private static final HandlerList handlers = new HandlerList();

    /**
     * Bukkit event classes also need a static getHandlerList for registering listeners, which this
     * stub leaves out.
     */
    @Override
    public HandlerList getHandlers() { return handlers; }
    private final List<ItemStack> drops;
    private int dropExp;

    public EntityDeathEvent(LivingEntity what, List<ItemStack> drops, int droppedExp) { super(what); this.drops = drops; this.dropExp = droppedExp; }

    public LivingEntity getEntity() { return (LivingEntity) entity; }
    public int getDroppedExp() { return dropExp; }
    public void setDroppedExp(int exp) { dropExp = exp; }
    public List<ItemStack> getDrops() { return drops; }
}
