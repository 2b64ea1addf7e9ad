/*
 * Handles the /teleporter command for players with the Teleporter.place permission. It either
 * registers the block the player looks at as a teleporter or removes any teleporters stored at
 * that block. Each teleporter is a numbered entry under "Teleporter" in the plugin config holding
 * Location, Warp, Particle and Time, which the scanning task in Teleporter reads. The "Count" key
 * supplies the next number, and every change is written to disk with saveConfig straight away.
 */
package Me.TalviVel.Teleporter;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor{

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("teleporter")) {

			// Non-player senders are ignored silently, since the target block comes from the
			// player's line of sight.
			if (!(sender instanceof Player)) {
				return true;
			}
			Player p = (Player) sender;

			if (p.hasPermission("Teleporter.place")) {

				// With four or more arguments only "set" is accepted, and any other first word
				// gets the help text; fewer than four arguments fall through to the delete check
				// below.
				if (args.length >= 4) {
					if (args[0].equalsIgnoreCase("set")) {
						
						// getTargetBlock with a null set treats only air as see-through and looks
						// at most 4 blocks ahead, so pointing at nothing solid in range gives an
						// air block, which is rejected here.
						if (p.getTargetBlock((java.util.Set<Material>) null, 4).getLocation().getBlock().getLocation() != null
								&& p.getTargetBlock((java.util.Set<Material>) null, 4).getLocation().getBlock().getType() != Material.AIR) {
							
							// These names must stay in step with the list in TabCompleter and the
							// name-to-Particle mapping in Teleporter; a name accepted here but not
							// mapped there is shown as DRIP_LAVA.
							List<String> arguments = new ArrayList<>();
							arguments.add("DRIP_LAVA");
							arguments.add("CLOUD");
							arguments.add("DRIP_WATER");
							arguments.add("ENCHANTMENT_TABLE");
							arguments.add("PORTAL");
							arguments.add("HEART");
							arguments.add("VILLAGER_ANGRY");
							arguments.add("NOTE");
							arguments.add("VILLAGER_HAPPY");
							arguments.add("SNOWBALL");
							arguments.add("DRAGON_BREATH");
							arguments.add("CRIT_MAGIC");
							arguments.add("EXPLOSION_NORMAL");
							arguments.add("BARRIER");
						
							// The match ignores case, so "cloud" passes; the text is stored as
							// typed, and Teleporter also compares it ignoring case.
							boolean known = false;
							for (String s : arguments) {
								if (s.equalsIgnoreCase(args[2])){
									known = true;
								}
							}
							
							if (known) {
							
								// The regex allows only 1 to 9 digits, so parseInt cannot
								// overflow: the largest value, 999999999, fits in an int.
								if (args[1].matches("\\d{1,9}") && Integer.parseInt(args[1]) >= 0) {
									

									// getInt yields 0 when Count is absent, so the first
									// teleporter gets id "1"; with Count 4 the new id is "5" and
									// Count is saved as 5.
									int Count = Main.getPlugin(Main.class).getConfig().getInt("Count");

									int arg = Integer.parseInt(args[1]);
									String id;
									Count = Count + 1;
									id = Count + "";
									Main.getPlugin(Main.class).getConfig().set("Count", Count);
									Main.getPlugin(Main.class).getConfig()
											.set("Teleporter." + id + ".Location",
													p.getTargetBlock((java.util.Set<Material>) null, 4).getLocation().getBlock()
															.getLocation());
									Main.getPlugin(Main.class).getConfig().set("Teleporter." + id + ".Warp", args[3]);
									Main.getPlugin(Main.class).getConfig().set("Teleporter." + id + ".Particle", args[2]);
									Main.getPlugin(Main.class).getConfig().set("Teleporter." + id + ".Time", arg);
									Main.getPlugin(Main.class).saveConfig();
									p.sendMessage("§cTeleporter Placed!");
									return true;
								} else {
									p.sendMessage("§7[§4Error§7] §cTime is not a Number or not higher as 0!");
									// Returning false also makes Bukkit send the command's usage
									// text from the plugin description.
									return false;
								}
							} else {
								p.sendMessage("§7[§4Error§7] §cThe particle does not exits! Use:");
								for (String s : arguments) {
									p.sendMessage("§7- §f" + s);
								}
								return false;
							}
						} else {
							p.sendMessage("§7[§4Error§7] §cSet your crosser on a block!");
							return false;
						}
					} else {
						p.sendMessage("§cThe block your cursor is on will become the teleporter block!");
						p.sendMessage("§c");
						p.sendMessage("§c/Teleporter Set (Duration in Seconds) (Particle) (Warp)");
						p.sendMessage("§c/Teleporter Delete");
						return true;
					}
				}
				// Only reached with fewer than four arguments, because every path of the set
				// branch returns.
				if (args.length > 0 && args[0].equalsIgnoreCase("delete")) {


					if (Main.getPlugin(Main.class).getConfig().get("Teleporter") != null) {
						// Remove every teleporter stored at the block the player is looking at
						for (String key : Main.getPlugin(Main.class).getConfig().getConfigurationSection("Teleporter").getKeys(false)) {

							// Block X, Y and Z and the world must match.
							if (Main.getPlugin(Main.class).getConfig().getLocation("Teleporter." + key + ".Location").getBlockX() == p.getTargetBlock((java.util.Set<Material>) null, 4).getLocation().getBlock()
									.getLocation().getBlockX()
									&& Main.getPlugin(Main.class).getConfig().getLocation("Teleporter." + key + ".Location").getBlockZ() == p
											.getTargetBlock((java.util.Set<Material>) null, 4).getLocation().getBlock().getLocation().getBlockZ()
									&& Main.getPlugin(Main.class).getConfig().getLocation("Teleporter." + key + ".Location").getBlockY() == p
											.getTargetBlock((java.util.Set<Material>) null, 4).getLocation().getBlock().getLocation().getBlockY()
									&& p.getWorld().equals(Main.getPlugin(Main.class).getConfig().getLocation("Teleporter." + key + ".Location").getWorld())) {
								// Setting the key to null removes the whole entry, including any
								// Active or Active2 state.
								Main.getPlugin(Main.class).getConfig().set("Teleporter." + key, null);
								Main.getPlugin(Main.class).saveConfig();
							}
						}
					}
					// This message is sent whether or not any entry matched.
					p.sendMessage("§cTeleporter Deleted!");
					return true;

				} else {
					// No arguments, or a first word other than "delete", gets the help text.
					p.sendMessage("§cThe block your cursor is on will become the teleporter block!");
					p.sendMessage("§c");
					p.sendMessage("§c/Teleporter Set (Duration in Seconds) (Particle) (Warp)");
					p.sendMessage("§c/Teleporter Delete");
					return true;
				}
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	
	
}
