/*
 * Cancellable event for a turret reaching a new level, holding the player, the turret and the
 * target level. It starts uncancelled; a listener calling setCancelled(true) flips the flag, and
 * the code that fired the event can read it back through isCancelled. One static handler list
 * serves all instances and is returned by both getHandlers and the static getHandlerList that
 * Bukkit looks up.
 */
package ct.ajneb97.api;

import ct.ajneb97.model.PlayerTurret;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class TurretLevelUpEvent extends Event implements Cancellable {

    private Player player;
    private PlayerTurret playerTurret;
    private int newLevel;
    private boolean isCancelled;
    private static final HandlerList handlers;

    static {
        handlers = new HandlerList();
    }

    public TurretLevelUpEvent(Player player, PlayerTurret playerTurret,int newLevel) {
        this.player = player;
        this.playerTurret = playerTurret;
        this.newLevel = newLevel;
        this.isCancelled = false;
    }

    public Player getPlayer() {
        return player;
    }

    public PlayerTurret getPlayerTurret() {
        return playerTurret;
    }

    public int getNewLevel() {
        return newLevel;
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
