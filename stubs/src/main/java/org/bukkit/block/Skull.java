// Stand-in for the game server API: a head block's state.
package org.bukkit.block;

import org.bukkit.SkullType;

public interface Skull extends BlockState {
    void setSkullType(SkullType type);
}
