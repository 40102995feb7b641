// Stand-in for the Minecraft server's Bukkit API: repeating tasks run on server ticks, 20 a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private static class Task {
		JavaPlugin plugin;
		Runnable run;
		long next, period;
	}

	private final List<Task> tasks = new ArrayList<>();
	private long tick;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable run, long delay, long period) {
		Task task = new Task();
		task.plugin = plugin;
		task.run = run;
		task.next = tick + Math.max(1, delay);
		task.period = Math.max(1, period);
		tasks.add(task);
		// The id can repeat after cancelTasks, unlike Bukkit's.
		return tasks.size();
	}

	public void cancelTasks(JavaPlugin plugin) {
		tasks.removeIf(task -> task.plugin == plugin);
	}

	/** Runs the given number of ticks, each task that falls due in them. */
	public void runTicks(long ticks) {
		for (long end = tick + ticks; tick < end;) {
			tick++;
			for (Task task : tasks) {
				if (task.next == tick) {
					task.next += task.period;
					try {
						task.run.run();
					} catch (RuntimeException e) {
						System.out.println("A task threw " + e);
					}
				}
			}
		}
	}
}
