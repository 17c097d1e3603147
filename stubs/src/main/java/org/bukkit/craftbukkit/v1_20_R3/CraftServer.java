// Stand-in for the game server: the server, its plug-ins, event bus, commands and services.
package org.bukkit.craftbukkit.v1_20_R3;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.scheduler.BukkitScheduler;

class CraftServer implements Server, PluginManager, ServicesManager {
    final File folder;
    final PrintStream out;
    final Thread mainThread = Thread.currentThread();
    final Logger logger = Logger.getAnonymousLogger();
    final CraftScheduler scheduler = new CraftScheduler(this);
    final CraftItemFactory itemFactory = new CraftItemFactory();
    final JavaPluginLoader loader = new JavaPluginLoader(this);
    final ConsoleSender console = new ConsoleSender();
    final Map<String, CraftWorld> worlds = new LinkedHashMap<>();
    final Map<String, CraftEntity> players = new LinkedHashMap<>();
    final Map<UUID, String> names = new HashMap<>();
    final Set<UUID> ops = new HashSet<>();
    final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    final Map<String, PluginCommand> commands = new HashMap<>();
    final List<RegisteredHandler> handlers = new ArrayList<>();
    final List<RegisteredServiceProvider<?>> services = new ArrayList<>();
    int nextEntityId = 1;

    record RegisteredHandler(Listener listener, Method method, Plugin plugin) {}

    CraftServer(File folder, PrintStream out) {
        this.folder = folder; this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord r) {
                out.println((r.getLevel() == Level.INFO ? "" : "[" + r.getLevel() + "] ") + new SimpleFormatter().formatMessage(r));
                if (r.getThrown() != null) r.getThrown().printStackTrace(out);
            }
            public void flush() {}
            public void close() {}
        });
        for (String name : new String[] {"world", "world_nether"}) worlds.put(name, new CraftWorld(this, name));
        Bukkit.setServer(this);
    }

    static String plain(String text) { return ChatColor.stripColor(text); }
    static UUID offlineUUID(String name) { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }

    public String getVersion() { return "StandIn-1.0 (MC: 1.20.4)"; }
    public Logger getLogger() { return logger; }
    public boolean isPrimaryThread() { return Thread.currentThread() == mainThread; }
    public Collection<? extends Player> getOnlinePlayers() { return players.values().stream().map(p -> (Player) p).toList(); }
    public Player getPlayerExact(String name) { return (Player) players.get(name.toLowerCase()); }
    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        // Takes the first prefix match in join order, whereas the server picks the match whose
        // name is closest in length.
        for (CraftEntity p : players.values())
            if (found == null && p.name.toLowerCase().startsWith(name.toLowerCase())) found = (Player) p;
        return found;
    }
    public Player getPlayer(UUID id) {
        for (CraftEntity p : players.values()) if (p.uuid.equals(id)) return (Player) p;
        return null;
    }
    public OfflinePlayer getOfflinePlayer(String name) {
        Player online = getPlayerExact(name);
        if (online != null) return online;
        names.putIfAbsent(offlineUUID(name), name);
        return getOfflinePlayer(offlineUUID(name));
    }
    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player online = getPlayer(id);
        // Each call makes a new object that compares by identity, unlike the server's offline
        // players, which compare by UUID.
        return online != null ? online : new OfflinePlayer() {
            public String getName() { return getPlayer() != null ? getPlayer().getName() : names.get(id); }
            public UUID getUniqueId() { return id; }
            public boolean isOnline() { return getPlayer() != null; }
            public Player getPlayer() { return CraftServer.this.getPlayer(id); }
            public boolean isOp() { return ops.contains(id); }
        };
    }
    public World getWorld(String name) { return worlds.get(name); }
    public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }
    public ConsoleCommandSender getConsoleSender() { return console; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public PluginManager getPluginManager() { return this; }
    public ServicesManager getServicesManager() { return this; }
    public ItemFactory getItemFactory() { return itemFactory; }
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) throw new IllegalArgumentException("a chest menu holds 1 to 6 rows of 9 slots, not " + size);
        return new CraftInventory(owner, size, title);
    }
    public PlayerProfile createPlayerProfile(UUID id) { return new CraftProfile(id); }

    // ---- commands from plugin.yml ----
    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] args = commandLine.replaceFirst("^/", "").split(" ");
        PluginCommand command = getPluginCommand(args[0]);
        if (command == null || !command.getPlugin().isEnabled()) {
            sender.sendMessage("unknown command: /" + args[0]);
            return false;
        }
        try {
            if (!command.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length))) sender.sendMessage(command.getUsage());
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "/" + commandLine + " failed in " + command.getPlugin().getName(), e);
        }
        return true;
    }

    // ---- plug-ins ----
    JavaPlugin loadPlugin(Class<? extends JavaPlugin> main, PluginDescriptionFile description) throws ReflectiveOperationException {
        JavaPlugin plugin = loader.loadPlugin(main, description, new File(folder, "plugins/" + description.getName()));
        plugins.put(description.getName(), plugin);
        // Only the usage entry is read; aliases, permission and description from plugin.yml are
        // not registered as the server registers them.
        description.getCommands().forEach((name, info) -> {
            PluginCommand command = new PluginCommand(name, plugin);
            if (info.get("usage") != null) command.setUsage(info.get("usage").toString());
            commands.put(name.toLowerCase(), command);
        });
        return plugin;
    }

    public Plugin getPlugin(String name) { return plugins.get(name); }

    void enablePlugin(JavaPlugin plugin) {
        logger.info("Enabling " + plugin.getDescription().getFullName());
        try {
            loader.enablePlugin(plugin);
        } catch (Throwable e) {
            logger.log(Level.SEVERE, plugin.getName() + " failed to start", e);
            disablePlugin(plugin);
        }
    }

    void disablePlugin(JavaPlugin plugin) {
        if (!plugin.isEnabled()) return;
        logger.info("Disabling " + plugin.getDescription().getFullName());
        try {
            loader.disablePlugin(plugin);
        } catch (Throwable e) {
            logger.log(Level.SEVERE, plugin.getName() + " failed to stop", e);
        }
        scheduler.cancelTasks(plugin);
        services.removeIf(s -> s.getPlugin() == plugin);
        handlers.removeIf(h -> h.plugin() == plugin);
    }

    // ---- events: @EventHandler methods, one event parameter each ----
    public void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        // Handlers are kept in registration order, with EventPriority and ignoreCancelled not
        // applied, and a disabled plugin may register here, where the server throws.
        for (Method method : methods) {
            if (method.getAnnotation(EventHandler.class) == null || method.isBridge() || method.getParameterCount() != 1) continue;
            method.setAccessible(true);
            handlers.add(new RegisteredHandler(listener, method, plugin));
        }
    }

    public void callEvent(Event event) {
        List<RegisteredHandler> list = new ArrayList<>(handlers);
        for (RegisteredHandler h : list) {
            if (!h.method().getParameterTypes()[0].isInstance(event) || !h.plugin().isEnabled()) continue;
            try {
                h.method().invoke(h.listener(), event);
            } catch (Throwable e) {
                logger.log(Level.SEVERE, h.plugin().getName() + " failed on " + event.getEventName(), e instanceof InvocationTargetException ? e.getCause() : e);
            }
        }
    }

    // ---- services ----
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        services.add(new RegisteredServiceProvider<>(service, provider, priority, plugin));
    }
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        // Gives the first provider registered for the service, ignoring ServicePriority; the
        // server gives the highest-priority one.
        for (RegisteredServiceProvider<?> s : services) if (s.getService() == service) return (RegisteredServiceProvider<T>) s;
        return null;
    }

    /** The console as a command sender: an operator with every permission. */
    class ConsoleSender implements ConsoleCommandSender {
        public void sendMessage(String message) { if (message != null) out.println(plain(message)); }
        public String getName() { return "CONSOLE"; }
        /**
         * True for any node, whereas the server's console, though an operator, still lacks nodes
         * whose registered default is false.
         */
        public boolean hasPermission(String name) { return true; }
        public Set<PermissionAttachmentInfo> getEffectivePermissions() { return Set.of(); }
        public boolean isOp() { return true; }
    }
}
