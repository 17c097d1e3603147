// Stand-in for the game server API: the loaded plug-ins and the event bus.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    Plugin getPlugin(String name);
    void callEvent(Event event);
    void registerEvents(Listener listener, Plugin plugin);
}
