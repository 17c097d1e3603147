// Stand-in for the game server: the tick scheduler; async tasks also run on the tick thread, so runs are repeatable.
package org.bukkit.craftbukkit.v1_20_R3;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

class CraftScheduler implements BukkitScheduler {
    private final CraftServer server;
    private final List<Task> tasks = new ArrayList<>();
    private int nextId = 1;
    private long currentTick;

    CraftScheduler(CraftServer server) { this.server = server; }

    class Task implements BukkitTask {
        final int id = nextId++;
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long nextRun;
        boolean cancelled;

        Task(Plugin plugin, Runnable runnable, long delay, long period) {
            this.plugin = plugin; this.runnable = runnable; this.period = period == 0 ? 1 : period;
            nextRun = currentTick + Math.max(delay, 0);
        }

        public void cancel() { cancelled = true; tasks.remove(this); }
    }

    private Task add(Plugin plugin, Runnable runnable, long delay, long period) {
        // The server throws IllegalPluginAccessException here, while this stub throws
        // IllegalStateException.
        if (!plugin.isEnabled()) throw new IllegalStateException(plugin.getName() + " is disabled and cannot schedule tasks");
        Task task = new Task(plugin, runnable, delay, period);
        tasks.add(task);
        return task;
    }

    /** One tick: every task due, in the order they fall due (tasks scheduled meanwhile wait for the next tick), then the worlds' entities. */
    void tick() {
        currentTick++;
        List<Task> due = new ArrayList<>();
        for (Task t : tasks) if (t.nextRun <= currentTick) due.add(t);
        due.sort(Comparator.comparingLong((Task t) -> t.nextRun).thenComparingInt(t -> t.id));
        for (Task t : due) {
            if (t.cancelled) continue;
            try {
                t.runnable.run();
            } catch (Throwable e) {
                server.logger.log(Level.WARNING, "task " + t.id + " of " + t.plugin.getName() + " failed", e);
            }
            if (t.period > 0 && !t.cancelled) t.nextRun = currentTick + t.period;
            else t.cancel();
        }
        for (CraftWorld world : server.worlds.values()) world.tick();
    }

    void cancelTasks(Plugin plugin) { for (Task t : new ArrayList<>(tasks)) if (t.plugin == plugin) t.cancel(); }
    public BukkitTask runTask(Plugin plugin, Runnable task) { return add(plugin, task, 0, -1); }
    /**
     * Inside such a task isPrimaryThread gives true, where the server's worker threads give false.
     */
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return add(plugin, task, 0, -1); }
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return add(plugin, task, delay, -1); }
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return add(plugin, task, delay, period); }
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) { return add(plugin, task, delay, period); }
}
