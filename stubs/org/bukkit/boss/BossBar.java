// Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls.
package org.bukkit.boss;

import org.bukkit.entity.Player;

public class BossBar {

	private final String title;
	private double progress = 1;

	public BossBar(String title) {
		this.title = title;
	}

	/**
	 * Unlike Bukkit, adding or removing a viewer also prints a line.
	 */
	public void addPlayer(Player p) {
		p.bars.add(this);
		p.sendMessage("bar shown: " + title);
	}

	public void removePlayer(Player p) {
		p.bars.remove(this);
		p.sendMessage("bar removed: " + title);
	}

	public void setProgress(double progress) {
		if (progress < 0 || progress > 1) {
			throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
		}
		this.progress = progress;
	}

	@Override
	public String toString() {
		return String.format(java.util.Locale.ROOT, "bar %s %.2f", title, progress);
	}
}
