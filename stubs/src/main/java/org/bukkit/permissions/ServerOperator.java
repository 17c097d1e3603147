// Stand-in for the game server API: something that can be an operator.
package org.bukkit.permissions;

public interface ServerOperator {
    boolean isOp();
}
