// Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls.
package org.bukkit.plugin.java;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {

	private ConfigurationSection config;

	public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
		return type.cast(Bukkit.server.plugin);
	}

	public void onEnable() {
	}

	public Server getServer() {
		return Bukkit.server;
	}

	/** Declared in plugin.yml, or null. */
	public PluginCommand getCommand(String name) {
		return getServer().commands.get(name.toLowerCase());
	}

	private File configFile() {
		return new File(getServer().dataFolder, "config.yml");
	}

	/** config.yml in the data folder, read on first use. */
	public ConfigurationSection getConfig() {
		if (config == null) {
			try {
				config = new ConfigurationSection(configFile().exists()
						? new Yaml().load(new String(Files.readAllBytes(configFile().toPath()), UTF_8))
						: null);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	public void saveConfig() {
		try {
			configFile().getParentFile().mkdirs();
			Files.write(configFile().toPath(), getConfig().saveToString().getBytes(UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
