// Stand-in for the game server API: one permission a Permissible holds.
package org.bukkit.permissions;

public class PermissionAttachmentInfo {
    private final String permission;
    private final boolean value;

    public PermissionAttachmentInfo(Permissible permissible, String permission, Object attachment, boolean value) {
        this.permission = permission; this.value = value;
    }

    public String getPermission() { return permission; }
    public boolean getValue() { return value; }
}
