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
import java.util.UUID;
import java.util.stream.Collectors;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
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
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class Console {
    private static PrintStream current = System.out;
    private final CraftServer server;
    private final PrintStream out;
    private final Map<String, CraftEntity> offline = new HashMap<>();
    private boolean stopped;

    /** Builds a server in serverFolder (replacing any earlier one), loads the named stand-in plug-ins, then loads and enables the plug-in of plugin.yml. */
    public Console(File serverFolder, PrintStream out, String... standInPlugins) {
        this.out = current = out;
        server = new CraftServer(serverFolder.getAbsoluteFile(), out);
        List<JavaPlugin> toEnable = new ArrayList<>();
        Properties standIns = new Properties();
        try (InputStream in = Console.class.getResourceAsStream("/standin-plugins.properties")) {
            if (in != null) standIns.load(in);
        } catch (Exception e) {
            out.println("Cannot read standin-plugins.properties: " + e);
        }
        for (String name : standInPlugins) {
            String main = standIns.getProperty(name, "").trim();
            try {
                if (main.isEmpty()) throw new IllegalArgumentException("not in standin-plugins.properties");
                toEnable.add(server.loadPlugin(Class.forName(main).asSubclass(JavaPlugin.class), new PluginDescriptionFile(name, "1.0", main)));
            } catch (Throwable e) {
                out.println("Cannot load stand-in plug-in " + name + ": " + e);
            }
        }
        URL pluginYml = Console.class.getClassLoader().getResource("plugin.yml");
        try (InputStream in = pluginYml.openStream()) {
            PluginDescriptionFile description = new PluginDescriptionFile(in);
            toEnable.add(server.loadPlugin(Class.forName(description.getMain()).asSubclass(JavaPlugin.class), description));
        } catch (Throwable e) {
            out.println("Cannot load the plug-in of " + pluginYml + ": " + e);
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
        for (String line; (line = in.readLine()) != null;) {
            if (echo && !line.isBlank()) System.out.println("> " + line);
            if (!console.line(line)) return;
        }
        console.line("stop");
    }

    /** Runs one console line and prints what happened; false once the server has stopped. */
    public boolean line(String line) {
        current = out;
        String[] w = line.trim().split("\\s+");
        if (stopped) out.println("The server has stopped");
        else if (!w[0].isEmpty() && !w[0].startsWith("#")) try {
            run(w);
        } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
            out.println("Bad line: " + line.trim() + " (" + e.getMessage() + ")");
        }
        return !stopped;
    }

    private void run(String[] w) {
        CraftEntity p = w.length < 2 || w[0].matches("spawn|explode|tick|block|entities|stop") ? null : (CraftEntity) server.getPlayerExact(w[1]);
        if (p == null && w[0].matches("quit|perm|gamemode|give|place|break|rightclick|click|close|chat|tp|shoot|inv|view")) {
            out.println(w[1] + " is not online");
            return;
        }
        switch (w[0]) {
            case "join" -> join(w[1]);
            case "quit" -> { quit(server, p); offline.put(p.name.toLowerCase(), p); }
            case "op" -> { server.ops.add(server.getOfflinePlayer(w[1]).getUniqueId()); out.println("Made " + w[1] + " a server operator"); }
            case "perm" -> {
                boolean value = !w[2].startsWith("-");
                p.permissions.put(w[2].replaceFirst("^-", "").toLowerCase(), value);
                out.println(p.name + ": " + w[2].replaceFirst("^-", "") + " = " + value);
            }
            case "gamemode" -> { p.gameMode = GameMode.valueOf(w[2].toUpperCase()); out.println(p.name + "'s game mode is now " + p.gameMode); }
            case "give" -> {
                Material m = Material.matchMaterial(w[2]);
                if (m == null || m.isAir()) throw new IllegalArgumentException("unknown material " + w[2]);
                ItemStack old = p.inventory.getItem(0);
                p.inventory.setItem(0, new ItemStack(m, w.length > 3 ? Integer.parseInt(w[3]) : 1));
                if (old != null) for (ItemStack left : p.inventory.addItem(old).values()) p.world().dropItemNaturally(p.location, left);
                out.println(p.name + " holds " + m + " x" + p.inventory.getItem(0).getAmount());
            }
            case "cmd" -> {
                CraftEntity sender = (CraftEntity) server.getPlayerExact(w[1]);
                if (sender == null && !w[1].equalsIgnoreCase("console")) out.println(w[1] + " is not online");
                else server.dispatchCommand(sender == null ? server.console : (Player) sender, String.join(" ", Arrays.copyOfRange(w, 2, w.length)));
            }
            case "place" -> place(p, block(p, w));
            case "break" -> breakBlock(p, block(p, w));
            case "rightclick" -> {
                Block block = block(p, w);
                PlayerInteractEvent event = new PlayerInteractEvent((Player) p, Action.RIGHT_CLICK_BLOCK, block, EquipmentSlot.HAND);
                server.callEvent(event);
                out.println(p.name + " right-clicked " + block.getType() + " at " + where(block) + (event.isCancelled() ? " (cancelled)" : ""));
            }
            case "click" -> click(p, Integer.parseInt(w[2]), w.length > 3 ? ClickType.valueOf(w[3].toUpperCase()) : ClickType.LEFT);
            case "close" -> { if (p.openView == null) out.println(p.name + " has no inventory open"); else p.closeInventory(); }
            case "chat" -> {
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent((Player) p, String.join(" ", Arrays.copyOfRange(w, 2, w.length)));
                server.callEvent(event);
                // The event's format and recipients are ignored here; the game server prints
                // String.format(getFormat(), display name, message) to each recipient.
                out.println(event.isCancelled() ? "(chat from " + p.name + " cancelled)" : "<" + p.name + "> " + CraftServer.plain(event.getMessage()));
            }
            case "spawn" -> {
                String world = null, owner = null;
                for (int i = 5; i < w.length; i++) if (server.worlds.containsKey(w[i])) world = w[i]; else owner = w[i];
                CraftEntity e = CraftEntity.create(server, EntityType.valueOf(w[1].toUpperCase()), loc(w, 2, world));
                if (owner != null && e instanceof Tameable) e.owner = server.getOfflinePlayer(owner);
                out.println("Spawned " + e.label() + " at " + CraftWorld.at(e.location) + (e.owner != null ? " (tamed by " + owner + ")" : ""));
            }
            case "npc" -> {
                CraftEntity npc = CraftEntity.create(server, EntityType.PLAYER, loc(w, 2, w.length > 5 ? w[5] : null));
                npc.name = w[1];
                npc.uuid = UUID.nameUUIDFromBytes(("NPC:" + w[1] + npc.id).getBytes(StandardCharsets.UTF_8));
                npc.setMetadata("NPC", new FixedMetadataValue(server.getPlugin("Citizens"), true));
                out.println("NPC " + npc.name + " #" + npc.id + " at " + CraftWorld.at(npc.location));
            }
            case "tp" -> { p.teleport(loc(w, 2, w.length > 5 ? w[5] : null)); out.println(p.name + " is at " + CraftWorld.at(p.location)); }
            case "shoot" -> shoot(p, new Location(p.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])),
                    w.length > 5 ? Float.parseFloat(w[5]) : 1);
            case "explode" -> {
                String world = w.length > 5 ? w[5] : w.length == 5 && server.worlds.containsKey(w[4]) ? w[4] : null;
                Location l = loc(w, 1, world);
                CraftEntity tnt = CraftEntity.create(server, EntityType.PRIMED_TNT, l);
                tnt.world().explode(l, w.length > 4 && !w[4].equals(world) ? Float.parseFloat(w[4]) : 3, tnt);
                tnt.remove();
            }
            case "tick" -> { for (int i = Integer.parseInt(w[1]); i > 0; i--) server.scheduler.tick(); }
            case "block" -> {
                CraftBlock b = (CraftBlock) world(w.length > 4 ? w[4] : null).getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                CraftWorld.Cell c = b.cell();
                out.println(where(b) + ": " + b.getType() + (c != null && c.data != 0 ? ":" + c.data : "") + (c != null && c.profile != null ? " (textured head)" : ""));
            }
            case "setblock" -> {
                Block b = world(w.length > 5 ? w[5] : null).getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                b.setType(Material.valueOf(w[4].toUpperCase()));
                out.println(where(b) + " set to " + b.getType());
            }
            case "entities" -> { for (CraftWorld world : server.worlds.values()) for (CraftEntity e : world.entities) out.println(describe(e)); }
            case "inv" -> slots(p, p.inventory.items.length, p.inventory::getItem);
            case "view" -> {
                if (p.openView == null) { out.println(p.name + " has no inventory open"); return; }
                out.println("\"" + CraftServer.plain(p.openView.getTitle()) + "\" (" + p.openView.getTopInventory().getSize() + " slots)");
                slots(p, p.openView.countSlots(), p.openView::getItem);
            }
            case "stop" -> {
                out.println("Stopping the server");
                List<JavaPlugin> plugins = new ArrayList<>(server.plugins.values());
                for (int i = plugins.size() - 1; i >= 0; i--) server.disablePlugin(plugins.get(i));
                for (CraftWorld world : server.worlds.values()) try {
                    world.save();
                } catch (java.io.IOException e) {
                    out.println("Cannot save " + world.getName() + ": " + e);
                }
                stopped = true;
            }
            default -> {
                for (JavaPlugin plugin : server.plugins.values())
                    if (plugin instanceof ConsoleLines && plugin.isEnabled() && ((ConsoleLines) plugin).line(w)) return;
                out.println("Unknown line");
            }
        }
    }

    private CraftWorld world(String name) {
        CraftWorld world = server.worlds.get(name == null ? "world" : name);
        if (world == null) throw new IllegalArgumentException("no world " + name);
        return world;
    }

    private Location loc(String[] w, int at, String world) {
        return new Location(world(world), Double.parseDouble(w[at]), Double.parseDouble(w[at + 1]), Double.parseDouble(w[at + 2]));
    }

    private Block block(CraftEntity p, String[] w) { return p.getWorld().getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])); }
    private static String where(Block b) { return b.getX() + "," + b.getY() + "," + b.getZ(); }

    private void join(String name) {
        if (server.getPlayerExact(name) != null) { out.println(name + " is already online"); return; }
        CraftEntity p = offline.remove(name.toLowerCase());
        if (p == null) {
            p = CraftEntity.create(server, EntityType.PLAYER, new Location(world(null), 0.5, 64, 0.5));
            p.name = name;
            p.uuid = CraftServer.offlineUUID(name);
        } else p.world().entities.add(p);
        p.online = true;
        server.names.put(p.uuid, name);
        server.players.put(name.toLowerCase(), p);
        PlayerJoinEvent event = new PlayerJoinEvent((Player) p, name + " joined the game");
        server.callEvent(event);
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

    /** The held item becomes the block, then BlockPlaceEvent; if cancelled the old block comes back, else one item is used. */
    private void place(CraftEntity p, Block block) {
        ItemStack hand = p.inventory.getItem(0);
        if (hand == null || !hand.getType().isBlock()) { out.println(p.name + " holds no block to place"); return; }
        if (block.getType().isSolid()) { out.println(where(block) + " is taken by " + block.getType()); return; }
        CraftBlock b = (CraftBlock) block;
        CraftWorld.Cell before = b.cell();
        block.setType(hand.getType());
        BlockPlaceEvent event = new BlockPlaceEvent(block, hand, (Player) p);
        server.callEvent(event);
        if (event.isCancelled()) {
            b.world.setCell(b.x, b.y, b.z, before);
            out.println(p.name + " could not place " + hand.getType() + " at " + where(block));
            return;
        }
        if (p.gameMode != GameMode.CREATIVE) hand.setAmount(hand.getAmount() - 1);
        out.println(p.name + " placed " + hand.getType() + " at " + where(block));
    }

    private void breakBlock(CraftEntity p, Block block) {
        Material type = block.getType();
        if (type.isAir()) { out.println("Nothing to break at " + where(block)); return; }
        BlockBreakEvent event = new BlockBreakEvent(block, (Player) p);
        server.callEvent(event);
        if (event.isCancelled()) { out.println(p.name + " could not break " + type + " at " + where(block)); return; }
        List<ItemStack> drops = p.gameMode != GameMode.CREATIVE ? new ArrayList<>(block.getDrops()) : List.of();
        block.setType(Material.AIR);
        out.println(p.name + " broke " + type + " at " + where(block));
        for (ItemStack drop : drops) p.world().dropItemNaturally(block.getLocation().add(0.5, 0.5, 0.5), drop);
    }

    /** InventoryClickEvent on a raw slot of the open view; if not cancelled, the click moves items as the game does. */
    private void click(CraftEntity p, int raw, ClickType click) {
        CraftInventoryView view = p.openView;
        if (view == null) { out.println(p.name + " has no inventory open"); return; }
        if (raw < 0 || raw >= view.countSlots()) { out.println("No slot " + raw + " in the view"); return; }
        ItemStack current = view.getItem(raw), cursor = p.cursor;
        // Clicks such as NUMBER_KEY, DROP and MIDDLE do nothing here, while the game server swaps
        // with the hotbar, drops items or, in creative mode, clones the stack.
        InventoryAction action = click.isShiftClick() ? (current == null ? InventoryAction.NOTHING : InventoryAction.MOVE_TO_OTHER_INVENTORY)
                : !click.isLeftClick() && !click.isRightClick() ? InventoryAction.NOTHING
                : cursor == null ? (current == null ? InventoryAction.NOTHING : click.isRightClick() ? InventoryAction.PICKUP_HALF : InventoryAction.PICKUP_ALL)
                : current == null || current.isSimilar(cursor) ? (click.isRightClick() ? InventoryAction.PLACE_ONE : InventoryAction.PLACE_ALL)
                : InventoryAction.SWAP_WITH_CURSOR;
        InventoryClickEvent event = new InventoryClickEvent(view, raw, click);
        server.callEvent(event);
        out.println(p.name + " clicked slot " + raw + " (" + click + (event.isCancelled() ? ", cancelled)" : ")"));
        if (event.isCancelled()) return;
        switch (action) {
            case MOVE_TO_OTHER_INVENTORY -> {
                Inventory other = raw < view.getTopInventory().getSize() ? view.getBottomInventory() : view.getTopInventory();
                Map<Integer, ItemStack> left = other.addItem(current);
                current.setAmount(left.isEmpty() ? 0 : left.get(0).getAmount());
            }
            case PICKUP_ALL -> { p.cursor = current.clone(); current.setAmount(0); }
            case PICKUP_HALF -> { p.cursor = current.clone(); p.cursor.setAmount((current.getAmount() + 1) / 2); current.setAmount(current.getAmount() / 2); }
            case PLACE_ALL, PLACE_ONE -> {
                int have = current == null ? 0 : current.getAmount();
                int moved = Math.min(action == InventoryAction.PLACE_ONE ? 1 : cursor.getAmount(), cursor.getMaxStackSize() - have);
                ItemStack placed = cursor.clone();
                placed.setAmount(have + moved);
                view.setItem(raw, placed);
                cursor.setAmount(cursor.getAmount() - moved);
                if (cursor.getAmount() <= 0) p.cursor = null;
            }
            case SWAP_WITH_CURSOR -> { view.setItem(raw, cursor); p.cursor = current.clone(); }
            default -> {}
        }
    }

    /** An arrow from the eyes to the point: EntityShootBowEvent, then, if not cancelled, ProjectileHitEvent on the block there. */
    private void shoot(CraftEntity p, Location target, float force) {
        ItemStack bow = p.inventory.getItem(0);
        if (bow == null || (bow.getType() != Material.BOW && bow.getType() != Material.CROSSBOW)) { out.println(p.name + " holds no bow or crossbow"); return; }
        CraftEntity arrow = CraftEntity.create(server, EntityType.ARROW, p.getEyeLocation());
        arrow.velocity = target.toVector().subtract(arrow.location.toVector()).normalize().multiply(force * 3);
        arrow.shooter = (Player) p;
        EntityShootBowEvent shot = new EntityShootBowEvent((LivingEntity) p, bow, arrow, force);
        server.callEvent(shot);
        if (shot.isCancelled()) { arrow.remove(); out.println(p.name + "'s shot was cancelled"); return; }
        arrow.teleport(target);
        arrow.velocity = new Vector();
        Block hit = target.getBlock();
        server.callEvent(new ProjectileHitEvent((org.bukkit.entity.Projectile) arrow, hit));
        out.println(p.name + " shot arrow #" + arrow.id + " at " + where(hit) + " (hit " + hit.getType() + ")");
    }

    private void slots(CraftEntity p, int count, java.util.function.IntFunction<ItemStack> slot) {
        for (int i = 0; i < count; i++) if (slot.apply(i) != null) out.println(i + ": " + describe(slot.apply(i)));
        if (p.cursor != null) out.println("cursor: " + describe(p.cursor));
    }

    private static String describe(ItemStack item) {
        StringBuilder s = new StringBuilder(item.getType() + " x" + item.getAmount());
        if (!item.hasItemMeta()) return s.toString();
        CraftItemMeta meta = (CraftItemMeta) item.getItemMeta();
        if (meta.hasDisplayName()) s.append(" \"").append(CraftServer.plain(meta.getDisplayName())).append('"');
        if (meta.hasLore()) s.append(" [").append(meta.getLore().stream().map(CraftServer::plain).collect(Collectors.joining(" | "))).append(']');
        if (meta.getDamage() > 0) s.append(" damage=").append(meta.getDamage());
        if (meta.hasCustomModelData()) s.append(" model=").append(meta.customModelData);
        if (!meta.getTags().isEmpty()) s.append(' ').append(meta.getTags());
        return s.toString();
    }

    private static String describe(CraftEntity e) {
        StringBuilder s = new StringBuilder(e.id + " " + e.type + " " + (e.name != null ? e.name : e.itemStack != null ? describe(e.itemStack) : "-") + " @" + CraftWorld.at(e.location));
        if (e instanceof LivingEntity) s.append(" hp=").append(CraftWorld.num(e.health)).append('/').append(CraftWorld.num(e.maxHealth));
        if (e.owner != null) s.append(" owner=").append(e.owner.getName());
        if (e.hasMetadata("NPC")) s.append(" NPC");
        if (e.fireTicks > 0) s.append(" fire=").append(e.fireTicks);
        if (e.freezeTicks > 0) s.append(" freeze=").append(e.freezeTicks);
        e.effects.values().forEach(x -> s.append(' ').append(x.getType().getName()).append(':').append(x.getAmplifier()).append('/').append(x.getDuration()));
        if (!e.velocity.isZero()) s.append(" velocity=").append(CraftWorld.num(e.velocity.getX())).append(',').append(CraftWorld.num(e.velocity.getY())).append(',').append(CraftWorld.num(e.velocity.getZ()));
        return s.toString();
    }
}
