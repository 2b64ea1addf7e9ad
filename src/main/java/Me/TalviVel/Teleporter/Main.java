/*
 * Starts the plugin: it launches Teleporter's repeating scan, registers its move listener, and
 * wires up the /Teleporter executor and tab completer. It then clears each teleporter's Active and
 * Active2 keys so that no teleporter stays locked to a player.
 */
package Me.TalviVel.Teleporter;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	public void onEnable() {

		Teleporter.onEnable();
		
		Bukkit.getPluginManager().registerEvents(new Teleporter(), this);

		getCommand("Teleporter").setExecutor(new Commands());
		getCommand("Teleporter").setTabCompleter(new TabCompleter());

		// Clear activation state left over from a previous run
		if (Main.getPlugin(Main.class).getConfig().get("Teleporter") != null) {

			for (String key : Main.getPlugin(Main.class).getConfig().getConfigurationSection("Teleporter")
					.getKeys(false)) {
				// Active is saved to disk while a countdown runs, so without this step it would
				// survive a restart.
				Main.getPlugin(Main.class).getConfig().set("Teleporter." + key + ".Active", null);
				Main.getPlugin(Main.class).getConfig().set("Teleporter." + key + ".Active2", null);
				Main.getPlugin(Main.class).saveConfig();
			}

		}

	}



}
