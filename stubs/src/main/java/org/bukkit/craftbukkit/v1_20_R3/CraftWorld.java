// Stand-in for the game server: a world of blocks kept in a map (unset = AIR) and its entities.
package org.bukkit.craftbukkit.v1_20_R3;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import org.bukkit.FluidCollisionMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

class CraftWorld implements World {
    final CraftServer server;
    private final String name;
    private final Map<Long, Cell> blocks = new HashMap<>();
    final List<CraftEntity> entities = new ArrayList<>();

    /** A block's content: its material, data byte and head texture. */
    static class Cell {
        final Material type;
        byte data;
        Object profile;

        Cell(Material type) { this.type = type; }
    }

    CraftWorld(CraftServer server, String name) {
        this.server = server; this.name = name;
        try {
            for (String line : Files.readAllLines(file().toPath())) {
                String[] w = line.split(" ", 6);
                Cell cell = new Cell(Material.valueOf(w[3]));
                cell.data = Byte.parseByte(w[4]);
                if (w.length > 5) cell.profile = texture(w[5]);
                setCell(Integer.parseInt(w[0]), Integer.parseInt(w[1]), Integer.parseInt(w[2]), cell);
            }
        } catch (NoSuchFileException ignored) {
        } catch (IOException | RuntimeException e) {
            server.out.println("Cannot read " + file() + ": " + e);
        }
    }

    private File file() { return new File(server.folder, name + "/blocks.txt"); }

    private static GameProfile texture(String value) {
        GameProfile profile = new GameProfile(UUID.randomUUID(), "");
        profile.getProperties().put("textures", new Property("textures", value));
        return profile;
    }

    /** Saves the blocks, as the server saves its worlds on stop: "x y z MATERIAL data [head texture]" a line. */
    void save() throws IOException {
        StringBuilder s = new StringBuilder();
        blocks.forEach((k, c) -> {
            s.append(k >> 38).append(' ').append((int) (k << 52 >> 52)).append(' ').append(k << 26 >> 38).append(' ').append(c.type).append(' ').append(c.data);
            if (c.profile instanceof GameProfile) s.append(' ').append(((GameProfile) c.profile).getProperties().get("textures").iterator().next().getValue());
            s.append('\n');
        });
        file().getParentFile().mkdirs();
        Files.writeString(file().toPath(), s);
    }

    static long key(int x, int y, int z) { return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF); }
    Cell cell(int x, int y, int z) { return blocks.get(key(x, y, z)); }
    void setCell(int x, int y, int z, Cell cell) { if (cell == null) blocks.remove(key(x, y, z)); else blocks.put(key(x, y, z), cell); }

    static String num(double d) { return new BigDecimal(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString(); }
    static String at(Location l) { return num(l.getX()) + "," + num(l.getY()) + "," + num(l.getZ()) + ("world".equals(l.getWorld().getName()) ? "" : " " + l.getWorld().getName()); }

    public String getName() { return name; }
    public Block getBlockAt(int x, int y, int z) { return new CraftBlock(this, x, y, z); }
    public Block getBlockAt(Location l) { return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ()); }
    /**
     * Fixed at 320 here, while the server reports the height of the world's dimension, which is
     * lower in the nether and the end.
     */
    public int getMaxHeight() { return 320; }
    /**
     * Always true here, unlike the server, which answers by whether that chunk is actually loaded.
     */
    public boolean isChunkLoaded(int x, int z) { return true; }

    public Collection<Entity> getNearbyEntities(Location l, double x, double y, double z) {
        List<Entity> result = new ArrayList<>();
        for (CraftEntity e : entities) if (e.intersects(l, x, y, z)) result.add(e);
        return result;
    }

    public Item dropItemNaturally(Location l, ItemStack item) {
        // The item appears exactly at the given point, while the server adds a small random offset
        // to a naturally dropped item.
        CraftEntity entity = CraftEntity.create(server, EntityType.DROPPED_ITEM, l.clone());
        entity.setItemStack(item);
        server.out.println("Item #" + entity.id + " " + item.getType() + " x" + item.getAmount() + " dropped at " + at(l));
        return (Item) entity;
    }

    /** An explosion: the blocks within power go into the event's list; those still listed afterwards become AIR; living entities nearby are hurt. */
    void explode(Location l, float power, CraftEntity source) {
        List<Block> list = new ArrayList<>();
        int r = (int) Math.ceil(power);
        for (int x = l.getBlockX() - r; x <= l.getBlockX() + r; x++)
            for (int y = l.getBlockY() - r; y <= l.getBlockY() + r; y++)
                for (int z = l.getBlockZ() - r; z <= l.getBlockZ() + r; z++) {
                    Cell c = cell(x, y, z);
                    double dx = x + 0.5 - l.getX(), dy = y + 0.5 - l.getY(), dz = z + 0.5 - l.getZ();
                    if (c != null && c.type.isSolid() && c.type != Material.OBSIDIAN && c.type != Material.BEDROCK && c.type != Material.BARRIER
                            && Math.sqrt(dx * dx + dy * dy + dz * dz) <= power) list.add(getBlockAt(x, y, z));
                }
        Cancellable event = source != null ? new EntityExplodeEvent(source, l, list, 1 / power) : new BlockExplodeEvent(getBlockAt(l), list, 1 / power);
        server.callEvent((Event) event);
        if (event.isCancelled()) { server.out.println("Explosion at " + at(l) + " cancelled"); return; }
        for (Block b : list) b.setType(Material.AIR);
        server.out.println("Explosion at " + at(l) + " (power " + num(power) + "): " + list.size() + " blocks destroyed");
        for (CraftEntity e : new ArrayList<>(entities)) {
            double impact = 1 - e.location.distance(l) / (power * 2);
            if (e != source && e instanceof LivingEntity && impact >= 0)
                e.damage((impact * impact + impact) / 2 * 7 * power * 2 + 1, source, source != null ? DamageCause.ENTITY_EXPLOSION : DamageCause.BLOCK_EXPLOSION);
        }
    }

    /** Walks the blocks along the ray; solid blocks stop it, passable ones unless ignored, fluids unless the mode is NEVER. */
    public RayTraceResult rayTraceBlocks(Location start, Vector direction, double maxDistance, FluidCollisionMode fluidMode, boolean ignorePassable) {
        if (maxDistance < 0 || direction.lengthSquared() == 0) return null;
        Vector dir = direction.clone().normalize();
        double[] p = {start.getX(), start.getY(), start.getZ()}, d = {dir.getX(), dir.getY(), dir.getZ()}, tMax = new double[3], tDelta = new double[3];
        int[] b = {start.getBlockX(), start.getBlockY(), start.getBlockZ()}, step = new int[3];
        for (int i = 0; i < 3; i++) {
            step[i] = (int) Math.signum(d[i]);
            tDelta[i] = step[i] == 0 ? Double.MAX_VALUE : 1 / Math.abs(d[i]);
            tMax[i] = step[i] == 0 ? Double.MAX_VALUE : (step[i] > 0 ? b[i] + 1 - p[i] : p[i] - b[i]) * tDelta[i];
        }
        for (double t = 0; t <= maxDistance;) {
            Cell c = cell(b[0], b[1], b[2]);
            if (c != null && (c.type == Material.WATER || c.type == Material.LAVA ? fluidMode != FluidCollisionMode.NEVER : c.type.isSolid() || !ignorePassable))
                return new RayTraceResult(getBlockAt(b[0], b[1], b[2]));
            int i = tMax[0] < tMax[1] ? (tMax[0] < tMax[2] ? 0 : 2) : (tMax[1] < tMax[2] ? 1 : 2);
            t = tMax[i];
            b[i] += step[i];
            tMax[i] += tDelta[i];
        }
        return null;
    }

    /**
     * Only printed here, while the server plays the sound to players nearby.
     */
    public void playSound(Location l, Sound sound, float volume, float pitch) { server.out.println("Sound " + sound + " at " + at(l)); }

    /** Particles are not shown. */
    public <T> void spawnParticle(Particle particle, Location l, int count, double ox, double oy, double oz, double extra, T data, boolean force) {}

    void tick() { for (CraftEntity e : new ArrayList<>(entities)) e.tick(); }
}
