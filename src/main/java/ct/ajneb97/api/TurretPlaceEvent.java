/*
 * Cancellable event for a player placing a turret. It carries the turret definition type from the
 * estructura package and the target location, rather than a placed PlayerTurret. Instances start
 * uncancelled, and only setCancelled changes that flag. The static handler list is shared across
 * instances and returned by both getHandlers and the static getHandlerList that Bukkit uses to
 * register listeners.
 */
package ct.ajneb97.api;

import ct.ajneb97.model.estructura.Turret;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class TurretPlaceEvent extends Event implements Cancellable {

    private Player player;
    private Turret turret;
    private Location location;
    private boolean isCancelled;
    private static final HandlerList handlers;

    static {
        handlers = new HandlerList();
    }

    public TurretPlaceEvent(Player player, Turret turret,Location location) {
        this.player = player;
        this.turret = turret;
        this.location = location;
        this.isCancelled = false;
    }

    public Player getPlayer() {
        return player;
    }

    public Turret getTurret() {
        return turret;
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    @Override
    public boolean isCancelled() {
        return isCancelled;
    }

    @Override
    public void setCancelled(boolean bln) {
        this.isCancelled = bln;
    }

}
