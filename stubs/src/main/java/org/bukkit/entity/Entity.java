// Stand-in for the game server API: an entity in a world.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.Metadatable;
import org.bukkit.util.Vector;

public interface Entity extends Metadatable, CommandSender {
    Location getLocation();
    World getWorld();
    void setVelocity(Vector velocity);
    UUID getUniqueId();
    void setFireTicks(int ticks);
    void setFreezeTicks(int ticks);
    void remove();
    boolean isDead();
}
