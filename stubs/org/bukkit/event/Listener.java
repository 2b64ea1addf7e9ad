// Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls.
package org.bukkit.event;

public interface Listener {
}
