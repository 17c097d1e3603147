// Stand-in for the game server API: a copy of a block's state, written back by update().
package org.bukkit.block;

import org.bukkit.material.MaterialData;

public interface BlockState {
    void setData(MaterialData data);
    void setRawData(byte data);
    boolean update();
}
