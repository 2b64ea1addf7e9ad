// Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls.
package org.bukkit;

public enum Particle {
	DRIP_LAVA, CLOUD, DRIP_WATER, ENCHANTMENT_TABLE, PORTAL, HEART, VILLAGER_ANGRY, NOTE, VILLAGER_HAPPY, SNOWBALL,
	DRAGON_BREATH, CRIT_MAGIC, EXPLOSION_NORMAL, BARRIER
}
