// Stand-in for the game server API: a runnable that schedules and cancels itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public synchronized void cancel() { Bukkit.getScheduler().cancelTask(getTaskId()); }
    public synchronized BukkitTask runTask(Plugin plugin) { checkNew(); return task = Bukkit.getScheduler().runTask(plugin, this); }
    public synchronized BukkitTask runTaskAsynchronously(Plugin plugin) { checkNew(); return task = Bukkit.getScheduler().runTaskAsynchronously(plugin, this); }
    public synchronized BukkitTask runTaskLater(Plugin plugin, long delay) { checkNew(); return task = Bukkit.getScheduler().runTaskLater(plugin, this, delay); }
    public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period) { checkNew(); return task = Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period); }
    public synchronized BukkitTask runTaskTimerAsynchronously(Plugin plugin, long delay, long period) { checkNew(); return task = Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, this, delay, period); }
    public synchronized int getTaskId() { return task().getTaskId(); }

    private BukkitTask task() {
        if (task == null) throw new IllegalStateException("Not scheduled yet");
        return task;
    }

    private void checkNew() {
        if (task != null) throw new IllegalStateException("Already scheduled as " + task.getTaskId());
    }
}
