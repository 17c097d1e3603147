// Stand-in for the game server API: the result of a ray trace.
package org.bukkit.util;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;

public class RayTraceResult {
    private final Block hitBlock;

    public RayTraceResult(Vector hitPosition, Block hitBlock, BlockFace hitBlockFace, Entity hitEntity) { this.hitBlock = hitBlock; }

    public Block getHitBlock() { return hitBlock; }
}
