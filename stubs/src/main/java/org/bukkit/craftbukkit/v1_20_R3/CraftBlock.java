// Stand-in for the game server: a block of a stand-in world, and copies of its state (a head block's state is a Skull).
package org.bukkit.craftbukkit.v1_20_R3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Skull;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.MaterialData;

class CraftBlock implements Block {
    final CraftWorld world;
    final int x, y, z;

    CraftBlock(CraftWorld world, int x, int y, int z) { this.world = world; this.x = x; this.y = y; this.z = z; }

    CraftWorld.Cell cell() { return world.cell(x, y, z); }

    public Material getType() { CraftWorld.Cell c = cell(); return c == null ? Material.AIR : c.type; }
    public void setType(Material type) { world.setCell(x, y, z, type.isAir() ? null : new CraftWorld.Cell(type)); }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Location getLocation() { return new Location(world, x, y, z); }
    /**
     * Only player heads get a specific state here; Bukkit also gives Chest, Sign and other tile
     * states.
     */
    public BlockState getState() { return getType() == Material.PLAYER_HEAD ? new CraftSkull(this) : new CraftBlockState(this); }
    public Collection<ItemStack> getDrops() {
        List<ItemStack> drops = new ArrayList<>();
        // Only solid blocks drop their own item here; the game uses loot tables, so stone drops
        // cobblestone and glass drops nothing.
        if (getType().isSolid() && getType() != Material.BARRIER && getType() != Material.BEDROCK) drops.add(new ItemStack(getType()));
        return drops;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CraftBlock && ((CraftBlock) o).world == world && ((CraftBlock) o).x == x && ((CraftBlock) o).y == y && ((CraftBlock) o).z == z;
    }
    @Override
    public int hashCode() { return Objects.hash(world.getName(), x, y, z); }
}

class CraftBlockState implements BlockState {
    final CraftBlock block;
    final Material type;
    byte data;

    CraftBlockState(CraftBlock block) { this.block = block; type = block.getType(); data = block.cell() == null ? 0 : block.cell().data; }

    public void setData(MaterialData data) { this.data = data.getData(); }
    public void setRawData(byte data) { this.data = data; }
    public boolean update() {
        CraftWorld.Cell cell = block.cell();
        if (block.getType() != type || cell == null) return false;
        cell.data = data;
        write(cell);
        return true;
    }
    void write(CraftWorld.Cell cell) {}
}

class CraftSkull extends CraftBlockState implements Skull {
    private Object profile; // the texture profile; plug-in code writes it by reflection

    CraftSkull(CraftBlock block) { super(block); profile = block.cell().profile; }

    @Override
    void write(CraftWorld.Cell cell) { cell.profile = profile; }
    public void setSkullType(SkullType type) {}
}
