/*
 * Event raised when an arrow hits a turret, carrying the shooter, the arrow, the turret that was
 * hit, the shot force and a minimum and maximum damage. The constructor sets every value once, and
 * after that they are only read. The class does not implement Cancellable, so listeners can
 * observe the hit but not stop it. One static handler list is shared by every instance, as Bukkit
 * requires through getHandlerList.
 */
package ct.ajneb97.api;

import ct.ajneb97.model.PlayerTurret;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class TurretHitByArrowEvent extends Event {

    private Player damager;
    private Arrow arrow;
    private PlayerTurret playerTurret;
    private float force;
    private int minDamage;
    private int maxDamage;
    private static final HandlerList handlers;

    static {
        handlers = new HandlerList();
    }

    public TurretHitByArrowEvent(Player damager, PlayerTurret playerTurret, float force, int minDamage, int maxDamage, Arrow arrow) {
        this.damager = damager;
        this.playerTurret = playerTurret;
        this.force = force;
        this.minDamage = minDamage;
        this.maxDamage = maxDamage;
        this.arrow = arrow;
    }

    public float getForce() {
        return force;
    }

    public Player getDamager() {
        return damager;
    }

    public PlayerTurret getPlayerTurret() {
        return playerTurret;
    }

    public int getMinDamage() {
        return minDamage;
    }
    public int getMaxDamage() {
        return maxDamage;
    }
    public Arrow getArrow() {
        return arrow;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

}
