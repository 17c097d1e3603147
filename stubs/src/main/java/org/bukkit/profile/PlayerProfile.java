// Stand-in for the game server API: a player profile with its skin.
package org.bukkit.profile;

public interface PlayerProfile extends Cloneable {
    PlayerTextures getTextures();
    void setTextures(PlayerTextures textures);
    PlayerProfile clone();
}
