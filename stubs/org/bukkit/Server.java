// Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls.
// The server itself: loads the plug-in from plugin.yml, runs ticks and events, and its console
// takes typed lines (see README) and prints what players would see.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

/**
 * In Bukkit, Server is an interface; here it is a class that also loads the plug-in and holds
 * players, tasks and particles.
 */
public class Server {

	public final PrintStream out;
	public final File dataFolder;
	public final JavaPlugin plugin;
	public final Map<String, PluginCommand> commands = new HashMap<>();
	public final List<BukkitRunnable> tasks = new ArrayList<>();
	final PluginManager pluginManager = new PluginManager();
	final Map<String, Player> players = new LinkedHashMap<>();
	final World world = new World("world");
	/** Particle bursts spawned since the last tick report. */
	final Map<String, Integer> particles = new TreeMap<>();
	private final CommandSender console;

	/** Loads the plug-in that plugin.yml on the class path names into plugins/<name>/, and enables it. */
	@SuppressWarnings("unchecked")
	public Server(File plugins, PrintStream out) throws ReflectiveOperationException {
		Bukkit.server = this;
		this.out = out;
		console = message -> out.println("[console] " + message);
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		((Map<String, Map<String, String>>) description.get("commands")).forEach(
				(name, command) -> commands.put(name.toLowerCase(), new PluginCommand(name, command.get("usage"))));
		dataFolder = new File(plugins, (String) description.get("name"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	/** Runs a registered command; another plug-in's command (warp) is only received. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		if (sender == console) {
			out.println("[console] " + commandLine);
		}
		String[] words = commandLine.trim().split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/** One console line. */
	public void handle(String line) {
		String[] words = line.trim().split(" +");
		if (words[0].equals("join")) {
			players.put(words[1], new Player(words[1], words.length > 2 && words[2].equals("op"), new Location(world, 0.5, 64, 0.5, 0, 0)));
		} else if (words[0].equals("block")) {
			world.setType(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]), Material.valueOf(words[4]));
		} else if (words[0].equals("tick")) {
			tick(Integer.parseInt(words[1]));
		} else {
			Player player = players.get(words[0]);
			String command = line.substring(line.indexOf('/') + 1);
			if (words[1].equals("look")) {
				player.lookAt(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
			} else if (words[1].equals("move")) {
				move(player, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
			} else if (words[1].equals("tab")) {
				String[] args = command.split(" ", -1);
				player.sendMessage("tab: " + String.join(" ", commands.get(args[0].toLowerCase())
						.tabComplete(player, args[0], Arrays.copyOfRange(args, 1, args.length))));
			} else {
				dispatchCommand(player, command);
			}
		}
	}

	private void move(Player player, double x, double y, double z) {
		// Unlike Bukkit's PlayerMoveEvent, this event carries only the player, with no from or to
		// location.
		PlayerMoveEvent event = new PlayerMoveEvent(player);
		pluginManager.callEvent(event);
		if (event.isCancelled()) {
			// A cancelled move only prints a line here and leaves the player where he was.
			player.sendMessage("move cancelled");
		} else {
			Location to = player.getLocation();
			to.setX(x);
			to.setY(y);
			to.setZ(z);
			player.teleport(to);
		}
	}

	/** Runs n ticks, then reports where each player is, his bars, and the particles spawned. */
	private void tick(int n) {
		for (int i = 0; i < n; i++) {
			for (BukkitRunnable task : new ArrayList<>(tasks)) {
				task.tick();
			}
			tasks.removeIf(BukkitRunnable::isCancelled);
		}
		for (Player player : players.values()) {
			Location at = player.getLocation();
			StringBuilder report = new StringBuilder(String.format(Locale.ROOT, "%s at %.2f %.2f %.2f", player.getName(), at.getX(), at.getY(), at.getZ()));
			for (BossBar bar : player.bars) {
				report.append(' ').append(bar);
			}
			out.println(report);
		}
		if (!particles.isEmpty()) {
			StringBuilder report = new StringBuilder("particles:");
			particles.forEach((particle, count) -> report.append(' ').append(particle).append(" x").append(count));
			out.println(report);
			particles.clear();
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				if (!line.trim().isEmpty()) {
					server.handle(line);
				}
			} catch (RuntimeException e) {
				System.out.println("error: " + e);
			}
		}
	}
}
