// Stand-in for the game server API: legacy material with a data byte; only the byte is read.
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData {
    private final byte data;

    public MaterialData(Material type, byte data) { this.data = data; }

    public byte getData() { return data; }
}
