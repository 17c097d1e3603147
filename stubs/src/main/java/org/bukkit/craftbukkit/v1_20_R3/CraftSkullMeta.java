// Stand-in for the game server: a head item's meta (owner and profile).
package org.bukkit.craftbukkit.v1_20_R3;

import java.util.Objects;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;

public class CraftSkullMeta extends CraftItemMeta implements SkullMeta {
    private PlayerProfile ownerProfile;
    private Object profile; // written by reflection by callers on older servers

    public String getOwner() { return ownerProfile == null ? null : ownerProfile.getName(); }
    public boolean hasOwner() { return ownerProfile != null; }
    public boolean setOwner(String owner) { ownerProfile = owner == null ? null : Bukkit.createPlayerProfile(owner); return true; }
    public OfflinePlayer getOwningPlayer() { return ownerProfile == null ? null : Bukkit.getOfflinePlayer(ownerProfile.getUniqueId()); }
    public boolean setOwningPlayer(OfflinePlayer owner) {
        ownerProfile = owner == null ? null : Bukkit.createPlayerProfile(owner.getUniqueId(), owner.getName());
        return true;
    }
    public PlayerProfile getOwnerProfile() { return ownerProfile == null ? null : ownerProfile.clone(); }
    public void setOwnerProfile(PlayerProfile profile) { ownerProfile = profile == null ? null : profile.clone(); }

    @Override
    boolean isEmpty() { return super.isEmpty() && ownerProfile == null && profile == null; }

    @Override
    public CraftSkullMeta clone() { return (CraftSkullMeta) super.clone(); }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(ownerProfile, ((CraftSkullMeta) o).ownerProfile) && Objects.equals(profile, ((CraftSkullMeta) o).profile);
    }

    @Override
    public int hashCode() { return super.hashCode() * 31 + Objects.hashCode(ownerProfile); }
}
