// Stand-in for the game server API: a player's name, id and skin.
package org.bukkit.profile;

import java.util.UUID;

public interface PlayerProfile extends Cloneable {
    PlayerTextures getTextures();
    void setTextures(PlayerTextures textures);
    PlayerProfile clone();
}
