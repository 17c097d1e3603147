// Stand-in for the game server API: something that holds permissions.
package org.bukkit.permissions;

import java.util.Set;

public interface Permissible extends ServerOperator {
    boolean hasPermission(String name);
    Set<PermissionAttachmentInfo> getEffectivePermissions();
}
