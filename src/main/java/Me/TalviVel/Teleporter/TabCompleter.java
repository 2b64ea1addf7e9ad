/*
 * Suggests particle names for /Teleporter when the third argument is being typed, which is the
 * particle slot of "set". At any other position it returns an empty list, so no suggestions
 * appear. The list is not narrowed by what has already been typed.
 */
package Me.TalviVel.Teleporter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class TabCompleter implements org.bukkit.command.TabCompleter {

	Collection<String> warps;

	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {

		if (command.getName().equalsIgnoreCase("Teleporter")) {

			List<String> arguments = new ArrayList<>();

			// These names must match the list that Commands accepts.
			if (args.length == 3) {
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
			}
			return arguments;
		} else {
			return null;
		}
	}
}
