// Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

	List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
