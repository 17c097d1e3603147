// Stand-in for the game server: a player profile with its skin texture.
package org.bukkit.craftbukkit.v1_20_R3;

import java.net.URL;
import java.util.Objects;
import java.util.UUID;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

class CraftProfile implements PlayerProfile, PlayerTextures {
    private final UUID id;
    private URL skin;

    CraftProfile(UUID id) { this.id = id; }

    /**
     * Returns a copy, so setSkin on it applies only through setTextures; the server's textures
     * write straight to the profile.
     */
    public PlayerTextures getTextures() { return clone(); }
    public void setTextures(PlayerTextures textures) { skin = textures == null ? null : textures.getSkin(); }
    public URL getSkin() { return skin; }
    public void setSkin(URL skinUrl) { skin = skinUrl; }

    @Override
    public CraftProfile clone() {
        try { return (CraftProfile) super.clone(); } catch (CloneNotSupportedException e) { throw new Error(e); }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CraftProfile && Objects.equals(id, ((CraftProfile) o).id) && Objects.equals(String.valueOf(skin), String.valueOf(((CraftProfile) o).skin));
    }

    @Override
    public int hashCode() { return Objects.hash(id, String.valueOf(skin)); }
}
