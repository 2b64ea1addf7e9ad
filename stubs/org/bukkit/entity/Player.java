// Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;

public class Player implements CommandSender {

	private static final double EYE_HEIGHT = 1.62;

	private final String name;
	private final boolean op;
	private Location location;
	/** The boss bars he sees. */
	public final List<BossBar> bars = new ArrayList<>();

	public Player(String name, boolean op, Location location) {
		this.name = name;
		this.op = op;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location location) {
		this.location = location.clone();
		return true;
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.server.out.println("[" + name + "] " + message);
	}

	/** An op has every permission. */
	public boolean hasPermission(String permission) {
		return op;
	}

	public void addPotionEffect(PotionEffect effect) {
		sendMessage("effect: " + effect);
	}

	/** Turns his eyes to the centre of a block. */
	public void lookAt(int x, int y, int z) {
		double dx = x + 0.5 - location.getX(), dy = y + 0.5 - location.getY() - EYE_HEIGHT, dz = z + 0.5 - location.getZ();
		location.setYaw((float) Math.toDegrees(Math.atan2(-dx, dz)));
		location.setPitch((float) Math.toDegrees(Math.atan2(-dy, Math.hypot(dx, dz))));
	}

	/**
	 * Follows his line of sight from the eyes: the first block that is not air (only air is seen
	 * through, as with a null set), or the air block where the distance runs out.
	 */
	public Block getTargetBlock(Set<Material> transparent, int distance) {
		double yaw = Math.toRadians(location.getYaw()), pitch = Math.toRadians(location.getPitch());
		Block block = null;
		for (double d = 0; d <= distance; d += 0.05) {
			block = new Location(getWorld(), location.getX() - Math.sin(yaw) * Math.cos(pitch) * d,
					location.getY() + EYE_HEIGHT - Math.sin(pitch) * d, location.getZ() + Math.cos(yaw) * Math.cos(pitch) * d, 0, 0)
							.getBlock();
			if (block.getType() != Material.AIR) {
				break;
			}
		}
		return block;
	}
}
