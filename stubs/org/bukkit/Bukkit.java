// Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Bukkit {

	/** The running server, set when it starts. */
	public static Server server;

	public static Collection<Player> getOnlinePlayers() {
		return server.players.values();
	}

	public static PluginManager getPluginManager() {
		return server.pluginManager;
	}

	public static BossBar createBossBar(String title, BarColor color, BarStyle style) {
		return new BossBar(title);
	}
}
