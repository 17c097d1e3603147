// Stand-in for the game server: the server, its plug-ins, event bus, commands and services.
package org.bukkit.craftbukkit.v1_20_R3;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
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
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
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

public class CraftServer implements Server, PluginManager, ServicesManager {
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
    final Set<UUID> joined = new java.util.HashSet<>(), ops = new java.util.HashSet<>();
    final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    final Map<String, PluginCommand> commands = new HashMap<>();
    final Map<String, Object> permissionDefaults = new HashMap<>();
    final List<RegisteredHandler> handlers = new ArrayList<>();
    final List<RegisteredServiceProvider<?>> services = new ArrayList<>();
    int nextEntityId = 1;

    record RegisteredHandler(Listener listener, Method method, Class<?> type, EventHandler info, Plugin plugin) {}

    public CraftServer(File folder, PrintStream out) {
        this.folder = folder; this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord r) {
                out.println((r.getLevel() == Level.INFO ? "" : "[" + r.getLevel() + "] ") + new SimpleFormatter().formatMessage(r));
                if (r.getThrown() != null) r.getThrown().printStackTrace(out);
            }
            public void flush() { out.flush(); }
            public void close() {}
        });
        for (String name : new String[] {"world", "world_nether"}) worlds.put(name, new CraftWorld(this, name));
        Bukkit.setServer(this);
    }

    static String plain(String text) { return ChatColor.stripColor(text); }

    // ---- Server ----
    public String getName() { return "StandIn"; }
    public String getVersion() { return "StandIn-1.0 (MC: 1.20.4)"; }
    public String getBukkitVersion() { return "1.20.4-R0.1-SNAPSHOT"; }
    public Logger getLogger() { return logger; }
    public boolean isPrimaryThread() { return Thread.currentThread() == mainThread; }
    public Collection<? extends Player> getOnlinePlayers() { return List.copyOf(players.values().stream().map(p -> (Player) p).toList()); }
    public Player getPlayerExact(String name) {
        for (CraftEntity p : players.values()) if (p.getName().equalsIgnoreCase(name)) return (Player) p;
        return null;
    }
    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        if (found != null) return found;
        int delta = Integer.MAX_VALUE;
        for (CraftEntity p : players.values())
            if (p.getName().toLowerCase().startsWith(name.toLowerCase()) && p.getName().length() - name.length() < delta) {
                found = (Player) p;
                delta = p.getName().length() - name.length();
            }
        return found;
    }
    public Player getPlayer(UUID id) {
        for (CraftEntity p : players.values()) if (p.getUniqueId().equals(id)) return (Player) p;
        return null;
    }
    static UUID offlineUUID(String name) { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8)); }
    public OfflinePlayer getOfflinePlayer(String name) {
        Player online = getPlayerExact(name);
        if (online != null) return online;
        UUID id = offlineUUID(name);
        names.putIfAbsent(id, name);
        return new CraftOfflinePlayer(this, id);
    }
    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player online = getPlayer(id);
        return online != null ? online : new CraftOfflinePlayer(this, id);
    }
    public World getWorld(String name) { return worlds.get(name); }
    public World getWorld(UUID id) {
        for (CraftWorld w : worlds.values()) if (w.getUID().equals(id)) return w;
        return null;
    }
    public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }
    public ConsoleCommandSender getConsoleSender() { return console; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public PluginManager getPluginManager() { return this; }
    public ServicesManager getServicesManager() { return this; }
    public ItemFactory getItemFactory() { return itemFactory; }
    public Inventory createInventory(InventoryHolder owner, int size) { return createInventory(owner, size, "Chest"); }
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0)
            throw new IllegalArgumentException("Chests must have a size that is a multiple of 9 between 9 and 54 slots (got " + size + ")");
        return new CraftInventory(owner, size, title, org.bukkit.event.inventory.InventoryType.CHEST);
    }
    public PlayerProfile createPlayerProfile(UUID id) { return new CraftProfile(id, null); }
    public PlayerProfile createPlayerProfile(UUID id, String name) { return new CraftProfile(id, name); }
    public PlayerProfile createPlayerProfile(String name) { return new CraftProfile(null, name); }
    public int broadcastMessage(String message) {
        for (CraftEntity p : players.values()) p.sendMessage(message);
        console.sendMessage(message);
        return players.size() + 1;
    }

    // ---- commands ----
    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

    @SuppressWarnings("unchecked")
    void registerCommands(JavaPlugin plugin) {
        plugin.getDescription().getCommands().forEach((name, info) -> {
            PluginCommand command = new PluginCommand(name, plugin);
            if (info.get("description") != null) command.setDescription(info.get("description").toString());
            if (info.get("usage") != null) command.setUsage(info.get("usage").toString());
            if (info.get("permission") != null) command.setPermission(info.get("permission").toString());
            List<String> aliases = new ArrayList<>();
            if (info.get("aliases") instanceof List) ((List<Object>) info.get("aliases")).forEach(a -> aliases.add(a.toString()));
            else if (info.get("aliases") != null) aliases.add(info.get("aliases").toString());
            command.setAliases(aliases);
            commands.put(name.toLowerCase(), command);
            commands.put(plugin.getName().toLowerCase() + ":" + name.toLowerCase(), command);
            for (String alias : aliases) commands.putIfAbsent(alias.toLowerCase(), command);
        });
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (commandLine.startsWith("/")) commandLine = commandLine.substring(1);
        String[] args = commandLine.split(" ");
        PluginCommand command = args.length == 0 ? null : getPluginCommand(args[0]);
        if (command == null || !command.getPlugin().isEnabled()) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            if (!command.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length)) && !command.getUsage().isEmpty())
                for (String line : command.getUsage().replace("<command>", args[0]).split("\n")) sender.sendMessage(line);
        } catch (Throwable e) {
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            logger.log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "' in plugin " + command.getPlugin().getDescription().getFullName(), unwrap(e));
        }
        return true;
    }

    static Throwable unwrap(Throwable e) { return e instanceof InvocationTargetException ? e.getCause() : e; }

    boolean defaultPermission(String name, boolean op) {
        Object def = permissionDefaults.get(name.toLowerCase());
        if (def == null) return op;
        String value = def.toString().toLowerCase();
        return value.equals("true") || (value.equals("op") && op) || (value.equals("not op") && !op);
    }

    // ---- plug-ins ----
    @SuppressWarnings("unchecked")
    JavaPlugin loadPlugin(Class<? extends JavaPlugin> main, PluginDescriptionFile description, Map<String, Object> yaml) throws ReflectiveOperationException {
        if (yaml != null && yaml.get("permissions") instanceof Map)
            ((Map<String, Object>) yaml.get("permissions")).forEach((perm, info) -> {
                if (info instanceof Map && ((Map<String, Object>) info).get("default") != null)
                    permissionDefaults.put(perm.toLowerCase(), ((Map<String, Object>) info).get("default"));
            });
        JavaPlugin plugin = loader.loadPlugin(main, description, new File(folder, "plugins/" + description.getName()));
        plugins.put(description.getName(), plugin);
        registerCommands(plugin);
        return plugin;
    }

    public Plugin getPlugin(String name) { return plugins.get(name); }
    public Plugin[] getPlugins() { return plugins.values().toArray(new Plugin[0]); }
    public boolean isPluginEnabled(String name) { return isPluginEnabled(getPlugin(name)); }
    public boolean isPluginEnabled(Plugin plugin) { return plugin != null && plugins.containsValue(plugin) && plugin.isEnabled(); }

    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) return;
        logger.info("[" + plugin.getName() + "] Enabling " + plugin.getDescription().getFullName());
        try {
            loader.enablePlugin((JavaPlugin) plugin);
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", e);
            disablePlugin(plugin);
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        logger.info("[" + plugin.getName() + "] Disabling " + plugin.getDescription().getFullName());
        try {
            loader.disablePlugin((JavaPlugin) plugin);
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", e);
        }
        scheduler.cancelTasks(plugin);
        unregisterAll(plugin);
        handlers.removeIf(h -> h.plugin() == plugin);
    }

    // ---- events ----
    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) throw new org.bukkit.plugin.IllegalPluginAccessException("Plugin attempted to register " + listener + " while not enabled");
        Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method method : methods) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info == null || method.isBridge() || method.isSynthetic() || Modifier.isStatic(method.getModifiers())) continue;
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                logger.severe(plugin.getDescription().getFullName() + " attempted to register an invalid EventHandler method signature \"" + method + "\"");
                continue;
            }
            method.setAccessible(true);
            handlers.add(new RegisteredHandler(listener, method, method.getParameterTypes()[0], info, plugin));
        }
    }

    public void callEvent(Event event) {
        List<RegisteredHandler> list = new ArrayList<>(handlers);
        list.sort(Comparator.comparing((RegisteredHandler h) -> h.info().priority()));
        for (RegisteredHandler h : list) {
            if (!h.type().isInstance(event) || !h.plugin().isEnabled()) continue;
            if (h.info().ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
            try {
                h.method().invoke(h.listener(), event);
            } catch (Throwable e) {
                logger.log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + h.plugin().getDescription().getFullName(), unwrap(e));
            }
        }
    }

    // ---- services ----
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        services.add(new RegisteredServiceProvider<>(service, provider, priority, plugin));
        services.sort(null);
    }
    public void unregisterAll(Plugin plugin) { services.removeIf(s -> s.getPlugin() == plugin); }
    public <T> T load(Class<T> service) {
        RegisteredServiceProvider<T> rsp = getRegistration(service);
        return rsp == null ? null : rsp.getProvider();
    }
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        for (RegisteredServiceProvider<?> s : services) if (s.getService() == service) return (RegisteredServiceProvider<T>) s;
        return null;
    }
    @SuppressWarnings("unchecked")
    public <T> Collection<RegisteredServiceProvider<T>> getRegistrations(Class<T> service) {
        List<RegisteredServiceProvider<T>> result = new ArrayList<>();
        for (RegisteredServiceProvider<?> s : services) if (s.getService() == service) result.add((RegisteredServiceProvider<T>) s);
        return result;
    }
    public <T> boolean isProvidedFor(Class<T> service) { return getRegistration(service) != null; }

    // ---- the console as a command sender ----
    class ConsoleSender implements ConsoleCommandSender {
        public void sendMessage(String message) { if (message != null) out.println(plain(message)); }
        public void sendMessage(String... messages) { for (String m : messages) sendMessage(m); }
        public Server getServer() { return CraftServer.this; }
        public String getName() { return "CONSOLE"; }
        public Spigot spigot() {
            return new Spigot() {
                @Override
                public void sendMessage(BaseComponent... components) { out.println(plain(BaseComponent.toPlainText(components))); }
            };
        }
        public boolean isPermissionSet(String name) { return true; }
        public boolean hasPermission(String name) { return true; }
        public Set<PermissionAttachmentInfo> getEffectivePermissions() { return Set.of(); }
        public void recalculatePermissions() {}
        public boolean isOp() { return true; }
        public void setOp(boolean value) { throw new UnsupportedOperationException("Cannot change operator status of server console"); }
    }
}
