// Stand-in for the game server API: a runnable that schedules itself and can cancel its task.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Unlike Bukkit, scheduling twice is not refused, and cancel before scheduling throws
 * NullPointerException rather than IllegalStateException.
 */
public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public void cancel() { task.cancel(); }
    public BukkitTask runTask(Plugin plugin) { return task = Bukkit.getScheduler().runTask(plugin, this); }
    public BukkitTask runTaskAsynchronously(Plugin plugin) { return task = Bukkit.getScheduler().runTaskAsynchronously(plugin, this); }
    public BukkitTask runTaskLater(Plugin plugin, long delay) { return task = Bukkit.getScheduler().runTaskLater(plugin, this, delay); }
    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) { return task = Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period); }
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, long delay, long period) { return task = Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, this, delay, period); }
}
