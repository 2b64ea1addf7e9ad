// Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {

	private final String name;
	private final Map<String, Material> blocks = new HashMap<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Air unless the console set the block. */
	public Block getBlockAt(int x, int y, int z) {
		return new Block(new Location(this, x, y, z, 0, 0), blocks.getOrDefault(x + " " + y + " " + z, Material.AIR));
	}

	public void setType(int x, int y, int z, Material type) {
		blocks.put(x + " " + y + " " + z, type);
	}

	/** Counted per particle and column for the console's report of each tick command. */
	public void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX,
			double offsetY, double offsetZ) {
		Bukkit.server.particles.merge(particle + " at " + x + " " + z, 1, Integer::sum);
	}
}
