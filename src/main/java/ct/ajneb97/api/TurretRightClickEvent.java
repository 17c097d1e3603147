/*
 * Cancellable event for a player right-clicking a placed turret, holding only the player and the
 * turret. The cancel flag starts false and changes only through setCancelled. Like the other
 * turret events, it keeps one static handler list for all instances and returns it from both
 * getHandlers and getHandlerList.
 */
package ct.ajneb97.api;

import ct.ajneb97.model.PlayerTurret;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class TurretRightClickEvent extends Event implements Cancellable {

    private Player player;
    private PlayerTurret playerTurret;
    private boolean isCancelled;

    private static final HandlerList handlers;

    static {
        handlers = new HandlerList();
    }

    public TurretRightClickEvent(Player player, PlayerTurret playerTurret) {
        this.player = player;
        this.playerTurret = playerTurret;
        this.isCancelled = false;
    }

    public Player getPlayer() {
        return player;
    }

    public PlayerTurret getPlayerTurret() {
        return playerTurret;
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
