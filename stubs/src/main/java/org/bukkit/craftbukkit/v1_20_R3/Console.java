// Stand-in for the game server: the console that starts the server, loads the plug-ins and runs one action per line.
package org.bukkit.craftbukkit.v1_20_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Tameable;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public class Console {
    private static PrintStream current = System.out;
    private final CraftServer server;
    private final PrintStream out;
    private final Map<String, CraftEntity> offline = new HashMap<>();
    private boolean stopped;

    /** Builds a server in serverFolder (replacing any earlier one), loads the named stand-in plug-ins, then loads and enables the plug-in from plugin.yml. */
    public Console(File serverFolder, PrintStream out, String... standInPlugins) {
        this.out = out;
        current = out;
        server = new CraftServer(serverFolder.getAbsoluteFile(), out);
        List<JavaPlugin> toEnable = new ArrayList<>();
        Properties standIns = new Properties();
        try (InputStream in = Console.class.getResourceAsStream("/standin-plugins.properties")) {
            if (in != null) standIns.load(in);
        } catch (Exception e) {
            out.println("Cannot read standin-plugins.properties: " + e);
        }
        for (String name : standInPlugins) {
            String main = standIns.getProperty(name);
            if (main == null) { out.println("Unknown stand-in plug-in: " + name); continue; }
            try {
                toEnable.add(server.loadPlugin(Class.forName(main.trim()).asSubclass(JavaPlugin.class), new PluginDescriptionFile(name, "1.0", main.trim()), null));
            } catch (Throwable e) {
                out.println("Cannot load stand-in plug-in " + name + ": " + e);
            }
        }
        URL pluginYml = Console.class.getClassLoader().getResource("plugin.yml");
        if (pluginYml == null) out.println("No plugin.yml on the class path");
        else try {
            Object yaml;
            try (InputStream in = pluginYml.openStream()) { yaml = new Yaml(new SafeConstructor(new LoaderOptions())).load(in); }
            PluginDescriptionFile description;
            try (InputStream in = pluginYml.openStream()) { description = new PluginDescriptionFile(in); }
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) yaml;
            toEnable.add(server.loadPlugin(Class.forName(description.getMain()).asSubclass(JavaPlugin.class), description, map));
        } catch (Throwable e) {
            out.println("Cannot load the plug-in from " + pluginYml + ": " + e);
            e.printStackTrace(out);
        }
        for (JavaPlugin plugin : toEnable) server.enablePlugin(plugin);
        out.println("Done");
    }

    /** The current console's output, for stand-in plug-ins to print on. */
    public static PrintStream out() { return current; }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File("."), System.out, args);
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (echo && !line.isBlank()) System.out.println("> " + line);
            if (!console.line(line)) return;
        }
        console.line("stop");
    }

    /** Runs one console line and prints what happened; false once the server has stopped. */
    public boolean line(String line) {
        current = out;
        String[] w = line.trim().split("\\s+");
        if (w[0].isEmpty() || w[0].startsWith("#")) return !stopped;
        if (stopped) { out.println("The server has stopped"); return false; }
        try {
            run(w);
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            out.println("Bad line: " + line.trim() + " (" + e.getMessage() + ")");
        } catch (RuntimeException e) {
            out.println("Error: " + e);
            e.printStackTrace(out);
        }
        return !stopped;
    }

    private void run(String[] w) {
        switch (w[0]) {
            case "join" -> join(w[1]);
            case "quit" -> { CraftEntity p = player(w[1]); if (p != null) { quit(server, p); offline.put(p.name.toLowerCase(), p); } }
            case "op" -> {
                server.ops.add(((org.bukkit.OfflinePlayer) server.getOfflinePlayer(w[1])).getUniqueId());
                out.println("Made " + w[1] + " a server operator");
            }
            case "perm" -> {
                CraftEntity p = player(w[1]);
                if (p == null) return;
                boolean value = !w[2].startsWith("-");
                p.permissions.put(w[2].replaceFirst("^-", "").toLowerCase(), value);
                out.println(p.name + ": " + w[2].replaceFirst("^-", "") + " = " + value);
            }
            case "gamemode" -> {
                CraftEntity p = player(w[1]);
                if (p == null) return;
                p.setGameMode(GameMode.valueOf(w[2].toUpperCase()));
                out.println(p.name + "'s game mode is now " + p.gameMode);
            }
            case "give" -> give(w);
            case "cmd" -> {
                CommandSender sender = w[1].equalsIgnoreCase("console") ? server.console : (Player) player(w[1]);
                if (sender != null) server.dispatchCommand(sender, String.join(" ", Arrays.copyOfRange(w, 2, w.length)));
            }
            case "place" -> place(w);
            case "break" -> breakBlock(w);
            case "rightclick" -> rightClick(w);
            case "click" -> click(w);
            case "close" -> {
                CraftEntity p = player(w[1]);
                if (p == null) return;
                if (p.openView == null) out.println(p.name + " has no inventory open");
                else p.closeInventory();
            }
            case "chat" -> { CraftEntity p = player(w[1]); if (p != null) p.chat(String.join(" ", Arrays.copyOfRange(w, 2, w.length))); }
            case "spawn" -> spawn(w);
            case "npc" -> {
                CraftEntity npc = CraftEntity.create(server, EntityType.PLAYER, loc(w, 2, w.length > 5 ? w[5] : null));
                npc.name = w[1];
                npc.uuid = java.util.UUID.nameUUIDFromBytes(("NPC:" + w[1] + npc.id).getBytes(StandardCharsets.UTF_8));
                npc.setMetadata("NPC", new FixedMetadataValue(server.getPlugin("Citizens"), true));
                npc.world().add(npc);
                out.println("NPC " + npc.name + " #" + npc.id + " at " + CraftWorld.at(npc.location));
            }
            case "tp" -> {
                CraftEntity p = player(w[1]);
                if (p == null) return;
                p.teleport(loc(w, 2, w.length > 5 ? w[5] : null));
                out.println(p.name + " is at " + CraftWorld.at(p.location));
            }
            case "shoot" -> shoot(w);
            case "explode" -> {
                String world = w.length > 5 ? w[5] : w.length == 5 && server.worlds.containsKey(w[4]) ? w[4] : null;
                Location l = loc(w, 1, world);
                float power = w.length > 4 && world != w[4] ? Float.parseFloat(w[4]) : 3;
                CraftEntity tnt = (CraftEntity) l.getWorld().spawnEntity(l, EntityType.PRIMED_TNT);
                tnt.world().explode(l, power, tnt, true);
                tnt.remove();
            }
            case "tick" -> { for (int i = Integer.parseInt(w[1]); i > 0; i--) server.scheduler.tick(); }
            case "block" -> {
                CraftBlock b = (CraftBlock) world(w.length > 4 ? w[4] : null).getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                CraftWorld.Cell c = b.cell();
                out.println(b.x + "," + b.y + "," + b.z + ": " + b.getType() + (c != null && c.data != 0 ? ":" + c.data : "")
                        + (c != null && (c.profile != null || c.ownerProfile != null) ? " (textured head)" : ""));
            }
            case "entities" -> {
                for (CraftWorld world : server.worlds.values()) for (CraftEntity e : world.entities) out.println(describe(e));
            }
            case "inv" -> {
                CraftEntity p = player(w[1]);
                if (p == null) return;
                ItemStack[] items = p.inventory.getContents();
                for (int i = 0; i < items.length; i++) if (items[i] != null) out.println(i + ": " + describe(items[i]));
                if (p.cursor != null) out.println("cursor: " + describe(p.cursor));
            }
            case "view" -> {
                CraftEntity p = player(w[1]);
                if (p == null) return;
                if (p.openView == null) { out.println(p.name + " has no inventory open"); return; }
                out.println("\"" + CraftServer.plain(p.openView.getTitle()) + "\" (" + p.openView.getTopInventory().getSize() + " slots)");
                for (int raw = 0; raw < p.openView.countSlots(); raw++) {
                    ItemStack item = p.openView.getItem(raw);
                    if (item != null) out.println(raw + ": " + describe(item));
                }
                if (p.cursor != null) out.println("cursor: " + describe(p.cursor));
            }
            case "stop" -> {
                out.println("Stopping the server");
                List<JavaPlugin> plugins = new ArrayList<>(server.plugins.values());
                for (int i = plugins.size() - 1; i >= 0; i--) server.disablePlugin(plugins.get(i));
                stopped = true;
            }
            default -> {
                for (JavaPlugin plugin : server.plugins.values())
                    if (plugin instanceof ConsoleLines && plugin.isEnabled() && ((ConsoleLines) plugin).line(w)) return;
                out.println("Unknown line");
            }
        }
    }

    private CraftEntity player(String name) {
        CraftEntity p = (CraftEntity) server.getPlayerExact(name);
        if (p == null) out.println(name + " is not online");
        return p;
    }

    private CraftWorld world(String name) {
        if (name == null) return server.worlds.get("world");
        CraftWorld world = server.worlds.get(name);
        if (world == null) throw new IllegalArgumentException("no world " + name);
        return world;
    }

    private Location loc(String[] w, int at, String world) {
        return new Location(world(world), Double.parseDouble(w[at]), Double.parseDouble(w[at + 1]), Double.parseDouble(w[at + 2]));
    }

    private Block block(CraftEntity p, String[] w) {
        return p.getWorld().getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
    }

    private String where(Block b) { return b.getX() + "," + b.getY() + "," + b.getZ(); }

    private void join(String name) {
        if (server.getPlayerExact(name) != null) { out.println(name + " is already online"); return; }
        CraftEntity p = offline.remove(name.toLowerCase());
        if (p == null) {
            p = CraftEntity.create(server, EntityType.PLAYER, server.worlds.get("world").getSpawnLocation());
            p.name = name;
            p.uuid = CraftServer.offlineUUID(name);
        }
        p.online = true;
        p.dead = false;
        server.names.put(p.uuid, name);
        server.players.put(name.toLowerCase(), p);
        p.world().add(p);
        PlayerJoinEvent event = new PlayerJoinEvent((Player) p, name + " joined the game");
        server.callEvent(event);
        server.joined.add(p.uuid);
        if (event.getJoinMessage() != null) out.println(CraftServer.plain(event.getJoinMessage()));
    }

    static void quit(CraftServer server, CraftEntity p) {
        PlayerQuitEvent event = new PlayerQuitEvent((Player) p, p.name + " left the game");
        server.callEvent(event);
        p.closeInventory();
        p.online = false;
        server.players.remove(p.name.toLowerCase());
        p.world().entities.remove(p);
        if (event.getQuitMessage() != null) server.out.println(CraftServer.plain(event.getQuitMessage()));
    }

    private void give(String[] w) {
        CraftEntity p = player(w[1]);
        if (p == null) return;
        Material m = Material.matchMaterial(w[2]);
        if (m == null || m.isAir()) { out.println("Unknown material " + w[2]); return; }
        ItemStack stack = new ItemStack(m, w.length > 3 ? Integer.parseInt(w[3]) : 1);
        ItemStack old = p.inventory.getItem(p.inventory.heldSlot);
        p.inventory.setItem(p.inventory.heldSlot, stack);
        if (old != null) for (ItemStack left : p.inventory.addItem(old).values()) p.world().dropItem(p.getLocation(), left);
        out.println(p.name + " holds " + m + " x" + stack.getAmount());
    }

    private void place(String[] w) {
        CraftEntity p = player(w[1]);
        if (p == null) return;
        Block block = block(p, w);
        ItemStack hand = p.inventory.getItem(p.inventory.heldSlot);
        if (hand == null || !hand.getType().isBlock()) { out.println(p.name + " holds no block to place"); return; }
        if (block.getType().isSolid()) { out.println(where(block) + " is taken by " + block.getType()); return; }
        BlockState replaced = block.getState();
        CraftWorld.Cell before = ((CraftBlock) block).cell();
        block.setType(hand.getType());
        if (hand.getItemMeta() instanceof SkullMeta && ((SkullMeta) hand.getItemMeta()).hasOwner())
            ((CraftBlock) block).cell().ownerProfile = ((SkullMeta) hand.getItemMeta()).getOwnerProfile();
        BlockPlaceEvent event = new BlockPlaceEvent(block, replaced, block.getRelative(BlockFace.DOWN), hand, (Player) p, true, EquipmentSlot.HAND);
        server.callEvent(event);
        if (event.isCancelled() || !event.canBuild()) {
            CraftBlock b = (CraftBlock) block;
            b.world.setCell(b.x, b.y, b.z, before);
            out.println(p.name + " could not place " + hand.getType() + " at " + where(block));
            return;
        }
        if (p.gameMode != GameMode.CREATIVE) hand.setAmount(hand.getAmount() - 1);
        out.println(p.name + " placed " + event.getItemInHand().getType() + " at " + where(block));
    }

    private void breakBlock(String[] w) {
        CraftEntity p = player(w[1]);
        if (p == null) return;
        Block block = block(p, w);
        Material type = block.getType();
        if (type.isAir()) { out.println("Nothing to break at " + where(block)); return; }
        BlockBreakEvent event = new BlockBreakEvent(block, (Player) p);
        server.callEvent(event);
        if (event.isCancelled()) { out.println(p.name + " could not break " + type + " at " + where(block)); return; }
        List<ItemStack> drops = event.isDropItems() && p.gameMode != GameMode.CREATIVE ? new ArrayList<>(block.getDrops()) : List.of();
        block.setType(Material.AIR);
        out.println(p.name + " broke " + type + " at " + where(block));
        for (ItemStack drop : drops) p.world().dropItemNaturally(block.getLocation().add(0.5, 0.5, 0.5), drop);
    }

    private void rightClick(String[] w) {
        CraftEntity p = player(w[1]);
        if (p == null) return;
        Block block = block(p, w);
        PlayerInteractEvent event = new PlayerInteractEvent((Player) p, Action.RIGHT_CLICK_BLOCK, p.inventory.getItem(p.inventory.heldSlot), block, BlockFace.UP, EquipmentSlot.HAND);
        server.callEvent(event);
        out.println(p.name + " right-clicked " + block.getType() + " at " + where(block) + (event.useInteractedBlock() == org.bukkit.event.Event.Result.DENY ? " (cancelled)" : ""));
    }

    private void click(String[] w) {
        CraftEntity p = player(w[1]);
        if (p == null) return;
        CraftInventoryView view = p.openView;
        if (view == null) { out.println(p.name + " has no inventory open"); return; }
        int raw = Integer.parseInt(w[2]);
        ClickType click = w.length > 3 ? ClickType.valueOf(w[3].toUpperCase()) : ClickType.LEFT;
        if (raw != -999 && (raw < 0 || raw >= view.countSlots())) { out.println("No slot " + raw + " in the view"); return; }
        ItemStack current = raw == -999 ? null : view.getItem(raw), cursor = p.cursor;
        InventoryAction action = click.isShiftClick() ? (current == null ? InventoryAction.NOTHING : InventoryAction.MOVE_TO_OTHER_INVENTORY)
                : click == ClickType.MIDDLE ? InventoryAction.NOTHING
                : cursor == null ? (current == null ? InventoryAction.NOTHING : click.isRightClick() ? InventoryAction.PICKUP_HALF : InventoryAction.PICKUP_ALL)
                : current == null ? (click.isRightClick() ? InventoryAction.PLACE_ONE : InventoryAction.PLACE_ALL)
                : current.isSimilar(cursor) ? (click.isRightClick() ? InventoryAction.PLACE_ONE : InventoryAction.PLACE_ALL) : InventoryAction.SWAP_WITH_CURSOR;
        SlotType slotType = raw == -999 ? SlotType.OUTSIDE : raw >= view.getTopInventory().getSize() && view.convertSlot(raw) < 9 ? SlotType.QUICKBAR : SlotType.CONTAINER;
        InventoryClickEvent event = new InventoryClickEvent(view, slotType, raw, click, action);
        server.callEvent(event);
        if (event.isCancelled()) { out.println(p.name + " clicked slot " + raw + " (" + click + ", cancelled)"); return; }
        switch (action) {
            case MOVE_TO_OTHER_INVENTORY -> {
                Inventory other = raw < view.getTopInventory().getSize() ? view.getBottomInventory() : view.getTopInventory();
                Map<Integer, ItemStack> left = other.addItem(current);
                if (left.isEmpty()) view.setItem(raw, null); else current.setAmount(left.get(0).getAmount());
            }
            case PICKUP_ALL -> { p.cursor = current; view.setItem(raw, null); }
            case PICKUP_HALF -> {
                p.cursor = current.clone();
                p.cursor.setAmount((current.getAmount() + 1) / 2);
                current.setAmount(current.getAmount() / 2);
            }
            case PLACE_ALL, PLACE_ONE -> {
                int max = Math.min(cursor.getMaxStackSize(), view.getInventory(raw).getMaxStackSize()), have = current == null ? 0 : current.getAmount();
                int moved = Math.min(action == InventoryAction.PLACE_ONE ? 1 : cursor.getAmount(), max - have);
                if (moved > 0) {
                    ItemStack placed = cursor.clone();
                    placed.setAmount(have + moved);
                    view.setItem(raw, placed);
                    cursor.setAmount(cursor.getAmount() - moved);
                    if (cursor.getAmount() <= 0) p.cursor = null;
                }
            }
            case SWAP_WITH_CURSOR -> { view.setItem(raw, cursor); p.cursor = current; }
            default -> {}
        }
        out.println(p.name + " clicked slot " + raw + " (" + click + ")");
    }

    private void spawn(String[] w) {
        EntityType type = EntityType.valueOf(w[1].toUpperCase());
        String world = null, owner = null;
        for (int i = 5; i < w.length; i++) if (server.worlds.containsKey(w[i])) world = w[i]; else owner = w[i];
        CraftEntity e = (CraftEntity) world(world).spawnEntity(loc(w, 2, world), type);
        if (owner != null && e instanceof Tameable) ((Tameable) e).setOwner(server.getOfflinePlayer(owner));
        out.println("Spawned " + e.label() + " at " + CraftWorld.at(e.location) + (owner != null && e.owner != null ? " (tamed by " + owner + ")" : ""));
    }

    private void shoot(String[] w) {
        CraftEntity p = player(w[1]);
        if (p == null) return;
        ItemStack bow = p.inventory.getItem(p.inventory.heldSlot);
        if (bow == null || (bow.getType() != Material.BOW && bow.getType() != Material.CROSSBOW)) { out.println(p.name + " holds no bow or crossbow"); return; }
        Location target = new Location(p.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
        float force = w.length > 5 ? Float.parseFloat(w[5]) : 1;
        Location eye = p.getEyeLocation();
        Vector direction = target.toVector().subtract(eye.toVector());
        Arrow arrow = p.getWorld().spawnArrow(eye, direction, force * 3, 0);
        arrow.setShooter((Player) p);
        if (bow.getType() == Material.CROSSBOW) arrow.setPickupStatus(AbstractArrow.PickupStatus.ALLOWED);
        EntityShootBowEvent shot = new EntityShootBowEvent((LivingEntity) p, bow, new ItemStack(Material.ARROW), arrow, EquipmentSlot.HAND, force, true);
        server.callEvent(shot);
        if (shot.isCancelled()) { arrow.remove(); out.println(p.name + "'s shot was cancelled"); return; }
        arrow.teleport(target);
        ((CraftEntity) arrow).inBlock = target.getBlock().getType().isSolid();
        Block hit = target.getBlock();
        server.callEvent(new ProjectileHitEvent(arrow, null, hit, BlockFace.UP));
        out.println(p.name + " shot arrow #" + arrow.getEntityId() + " at " + where(hit) + " (hit " + hit.getType() + ")");
    }

    private static String describe(ItemStack item) {
        StringBuilder s = new StringBuilder(item.getType() + " x" + item.getAmount());
        CraftItemMeta meta = item.hasItemMeta() ? (CraftItemMeta) item.getItemMeta() : null;
        if (meta == null) return s.toString();
        if (meta.hasDisplayName()) s.append(" \"").append(CraftServer.plain(meta.getDisplayName())).append('"');
        if (meta.hasLore()) s.append(" [").append(meta.getLore().stream().map(CraftServer::plain).collect(Collectors.joining(" | "))).append(']');
        if (meta.getDamage() > 0) s.append(" damage=").append(meta.getDamage());
        if (!meta.getTags().isEmpty()) s.append(' ').append(meta.getTags());
        return s.toString();
    }

    private static String describe(CraftEntity e) {
        String name = e.name != null ? e.name : e.customName != null ? CraftServer.plain(e.customName) : e.itemStack != null ? describe(e.itemStack) : "-";
        StringBuilder s = new StringBuilder(e.id + " " + e.type + " " + name + " @" + CraftWorld.at(e.location));
        if (e instanceof LivingEntity) s.append(" hp=").append(CraftWorld.num(e.health)).append('/').append(CraftWorld.num(e.maxHealth));
        if (e.owner != null) s.append(" owner=").append(e.owner.getName());
        if (e.hasMetadata("NPC")) s.append(" NPC");
        if (e.type == EntityType.PLAYER && !e.online && !e.hasMetadata("NPC")) s.append(" offline");
        if (e.fireTicks > 0) s.append(" fire=").append(e.fireTicks);
        if (e.freezeTicks > 0) s.append(" freeze=").append(e.freezeTicks);
        if (!e.effects.isEmpty()) s.append(" effects=").append(e.effects.values().stream().map(x -> x.getType().getName() + ":" + x.getAmplifier() + "/" + x.getDuration()).collect(Collectors.joining(",")));
        if (!e.velocity.isZero()) s.append(" velocity=").append(CraftWorld.num(e.velocity.getX())).append(',').append(CraftWorld.num(e.velocity.getY())).append(',').append(CraftWorld.num(e.velocity.getZ()));
        return s.toString();
    }
}
