// Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	private long wait, period;
	private boolean cancelled;

	/** Runs first after delay ticks have passed (delay 0: the next tick), then every period ticks. */
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		this.wait = delay;
		this.period = period;
		Bukkit.server.tasks.add(this);
	}

	/** Called by the server once a tick. */
	public void tick() {
		if (wait-- <= 0) {
			run();
			wait = period - 1;
		}
	}

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
