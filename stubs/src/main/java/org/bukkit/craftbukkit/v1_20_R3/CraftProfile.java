// Stand-in for the game server: a player profile with its skin textures.
package org.bukkit.craftbukkit.v1_20_R3;

import java.net.URL;
import java.util.Objects;
import java.util.UUID;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

class CraftProfile implements PlayerProfile, PlayerTextures {
    private final UUID id;
    private final String name;
    private URL skin, cape;

    CraftProfile(UUID id, String name) {
        if (id == null && (name == null || name.isBlank())) throw new IllegalArgumentException("Name and ID cannot both be blank");
        this.id = id; this.name = name;
    }

    public UUID getUniqueId() { return id; }
    public String getName() { return name; }
    public PlayerTextures getTextures() { return clone(); }
    public void setTextures(PlayerTextures textures) {
        skin = textures == null ? null : textures.getSkin();
        cape = textures == null ? null : textures.getCape();
    }
    public boolean isComplete() { return id != null && name != null && !name.isEmpty(); }
    public boolean isEmpty() { return skin == null && cape == null; }
    public void clear() { skin = cape = null; }
    public URL getSkin() { return skin; }
    public void setSkin(URL skinUrl) { skin = skinUrl; }
    public URL getCape() { return cape; }
    public void setCape(URL capeUrl) { cape = capeUrl; }

    @Override
    public CraftProfile clone() {
        try { return (CraftProfile) super.clone(); } catch (CloneNotSupportedException e) { throw new Error(e); }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CraftProfile)) return false;
        CraftProfile p = (CraftProfile) o;
        return Objects.equals(id, p.id) && Objects.equals(name, p.name) && Objects.equals(String.valueOf(skin), String.valueOf(p.skin));
    }

    @Override
    public int hashCode() { return Objects.hash(id, name, String.valueOf(skin)); }

    @Override
    public String toString() { return "Profile{" + (name == null ? id : name) + (skin == null ? "" : ", skin=" + skin) + "}"; }
}
