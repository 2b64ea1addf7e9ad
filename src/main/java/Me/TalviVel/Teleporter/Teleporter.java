/*
 * Drives teleporters stored in the plugin config through three stages. A task started from Main
 * checks, every 40 ticks, each online player against each complete teleporter entry. When a player
 * stands on one that is not in use, the task marks it Active with the player's name and calls
 * TeleportActivate, which shows a countdown boss bar and a particle column and stops if the player
 * leaves the block's column. Otherwise it hands over to TeleportStart and sets Active2;
 * TeleportStart sinks the player, clears both keys and runs a console warp command. onMove blocks
 * movement while Active2 names the player.
 */
package Me.TalviVel.Teleporter;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class Teleporter implements Listener{

		public static void onEnable() {

			// Runs with no delay and then every 40 ticks (two seconds), so a player may stand on
			// the block for up to two seconds before the countdown begins.
			new BukkitRunnable() {
				@Override
				public void run() {
					if (Main.getPlugin(Main.class).getConfig().get("Teleporter") != null) {

						for (Player p : Bukkit.getOnlinePlayers()) {

							for (String key : Main.getPlugin(Main.class).getConfig().getConfigurationSection("Teleporter")
									.getKeys(false)) {

								// Entries missing Time, Warp, Location or Particle are skipped.
								if (Main.getPlugin(Main.class).getConfig().get("Teleporter." + key + ".Time") != null) {

									if (Main.getPlugin(Main.class).getConfig().get("Teleporter." + key + ".Warp") != null) {

										if (Main.getPlugin(Main.class).getConfig().get("Teleporter." + key + ".Location") != null) {
											if (Main.getPlugin(Main.class).getConfig().get("Teleporter." + key + ".Particle") != null) {

												int Time = Main.getPlugin(Main.class).getConfig()
														.getInt("Teleporter." + key + ".Time");
												String Warp = Main.getPlugin(Main.class).getConfig()
														.getString("Teleporter." + key + ".Warp");
												Location Teleporter_Loc = Main
														.getPlugin(Main.class).getConfig()
														.getLocation("Teleporter." + key + ".Location");
												// Block coordinates are compared, so any spot inside
												// the same block column counts.
												int Teleporter_X = Teleporter_Loc.getBlockX();
												int Teleporter_Z = Teleporter_Loc.getBlockZ();
												int Teleporter_Y = Teleporter_Loc.getBlockY();

												int Player_X = p.getLocation().getBlockX();
												int Player_Z = p.getLocation().getBlockZ();
												int Player_Y = p.getLocation().getBlockY();

												// DRIP_LAVA is the fallback when the stored name
												// matches none of the cases below.
												Particle particle = Particle.DRIP_LAVA;

												String s_particle = Main.getPlugin(Main.class).getConfig()
														.getString("Teleporter." + key + ".Particle");

												if (s_particle.equalsIgnoreCase("DRIP_LAVA")) {
													particle = Particle.DRIP_LAVA;
												}
												if (s_particle.equalsIgnoreCase("CLOUD")) {
													particle = Particle.CLOUD;
												}
												if (s_particle.equalsIgnoreCase("DRIP_WATER")) {
													particle = Particle.DRIP_WATER;
												}
												if (s_particle.equalsIgnoreCase("ENCHANTMENT_TABLE")) {
													particle = Particle.ENCHANTMENT_TABLE;
												}
												if (s_particle.equalsIgnoreCase("PORTAL")) {
													particle = Particle.PORTAL;
												}
												if (s_particle.equalsIgnoreCase("HEART")) {
													particle = Particle.HEART;
												}
												if (s_particle.equalsIgnoreCase("VILLAGER_ANGRY")) {
													particle = Particle.VILLAGER_ANGRY;
												}
												if (s_particle.equalsIgnoreCase("NOTE")) {
													particle = Particle.NOTE;
												}
												if (s_particle.equalsIgnoreCase("VILLAGER_HAPPY")) {
													particle = Particle.VILLAGER_HAPPY;
												}
												if (s_particle.equalsIgnoreCase("SNOWBALL")) {
													particle = Particle.SNOWBALL;
												}
												if (s_particle.equalsIgnoreCase("DRAGON_BREATH")) {
													particle = Particle.DRAGON_BREATH;
												}
												if (s_particle.equalsIgnoreCase("CRIT_MAGIC")) {
													particle = Particle.CRIT_MAGIC;
												}
												if (s_particle.equalsIgnoreCase("EXPLOSION_NORMAL")) {
													particle = Particle.EXPLOSION_NORMAL;
												}
												if (s_particle.equalsIgnoreCase("BARRIER")) {
													particle = Particle.BARRIER;
												}

												// Player stands in the column up to 5 blocks above the teleporter block
												if (Player_X == Teleporter_X && Player_Z == Teleporter_Z
														&& Player_Y >= Teleporter_Y && Player_Y <= Teleporter_Y + 5
														&& p.getWorld().equals(Teleporter_Loc.getWorld())) {

													// Active holds the name of the player the teleporter
													// is busy with; it is cleared on cancel or
													// completion, so a player standing still is not
													// started twice.
													if (Main.getPlugin(Main.class).getConfig().get("Teleporter." + key + ".Active") == null) {
														TeleportActivate(p, Warp, key, Teleporter_X, Teleporter_Y,
																Teleporter_Z, Teleporter_Loc, Time, particle);
														Main.getPlugin(Main.class).getConfig().set(
																"Teleporter." + key + ".Active", p.getName());
														Main.getPlugin(Main.class).saveConfig();
													} else {
														// Other players on a busy teleporter get this
														// message on every scan, every two seconds, while
														// the player who owns the run gets nothing.
														if (!Main.getPlugin(Main.class).getConfig()
																.getString("Teleporter." + key + ".Active")
																.equalsIgnoreCase(p.getName())) {
															p.sendMessage("§cTeleporter already active!");
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}.runTaskTimer(Main.getPlugin(Main.class), 0, 40);
		}
		
		/**
		 * Runs the countdown stage for one player: X, Y, Z and Loc describe the teleporter block,
		 * and key names its config entry.
		 */
		static void TeleportActivate(Player p, String warp, String key, int X, int Y, int Z, Location Loc, int Time, Particle particle) {

			// A tick is 1/20 s, so Time 3 gives 60 ticks and a step of 1/60, and the bar empties
			// in about 60 runs; with Time 0, 1.0/0 is positive infinity in double arithmetic, so
			// the first run already ends the countdown.
			int ticks = Time * 20;
			double step = 1.0d / ticks;
			BossBar bar = Bukkit.createBossBar("§3Activating Teleporter", BarColor.BLUE, BarStyle.SEGMENTED_10);
			bar.addPlayer(p);

			new BukkitRunnable() {
				// progress is the bar's fill, starting at 1.0 and losing one step per run.
				double progress = 1.0;

				@Override
				public void run() {

					// This task runs every tick, so the column is redrawn 20 times a second around
					// the block centre (+0.5 on X and Z).
					int height = 0;
					// The cast truncates, so height steps by exactly 1 and bursts appear at heights 1
					// to 16 above the block.
					while (height <=15 ) {
						height = (int) (height+1.4);
					p.getWorld().spawnParticle(particle, Loc.getX() + 0.5, Loc.getY() + height, Loc.getZ() + 0.5, 5, 0.2, 0.2, 0.2);
				}

					progress = progress - step;

					// Only X and Z are checked, so jumping or falling within the column does not
					// cancel the countdown.
					if (p.getLocation().getBlockX() != X || p.getLocation().getBlockZ() != Z) {

						p.sendMessage("§cTeleport canceled!");
						// Clearing Active lets the next scan start a new countdown if the player
						// returns.
						Main.getPlugin(Main.class).getConfig().set("Teleporter." + key + ".Active", null);
						Main.getPlugin(Main.class).saveConfig();
						bar.removePlayer(p);
						cancel();

					}

					if (progress <= 0) {
						TeleportStart(p, warp, key, X, Y, Z, Loc, Time, particle);
						// Active2 is set on the same tick that TeleportStart begins, so the move
						// listener starts holding the player as the sinking starts.
						Main.getPlugin(Main.class).getConfig().set("Teleporter." + key + ".Active2", p.getName());
						bar.removePlayer(p);
						// Durations are in ticks: blindness for 150 (7.5 s) and nausea for 200 (10
						// s), both at amplifier 50.
						p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 150, 50));
						p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 200, 50));
						cancel();
					} else {
						bar.setProgress(progress);
					}
				}
			}.runTaskTimer(Main.getPlugin(Main.class), 0, 1);
		}

		/**
		 * Runs the final stage: it places the player on the block, lowers them each tick for four
		 * seconds, then warps them.
		 */
		static void TeleportStart(Player p, String warp, String key, int X, int Y, int Z, Location Loc, int Time, Particle particle) {
			
			// Centres the player on the block, with X and Z at +0.5 and Y at +0.8, and keeps the
			// pitch and yaw of the stored Location.
			Location loc = p.getLocation();	
			loc.setX(X+0.5);
			loc.setY(Y+0.8);
			loc.setZ(Z+0.5);
			loc.setPitch(Loc.getPitch());
			loc.setYaw(Loc.getYaw());
			p.teleport(loc);

			BossBar bar = Bukkit.createBossBar("§3Start Teleport", BarColor.BLUE, BarStyle.SEGMENTED_10);
			bar.addPlayer(p);
 
			new BukkitRunnable() {
				// progress falls by 0.0125 per tick, so this stage lasts 1/0.0125 = 80 ticks, or
				// four seconds.
				double progress = 1.0;

				@Override
				public void run() {

					progress = progress - 0.0125;

					// Particles are drawn only while progress is at least 0.9, which is about the
					// first 8 ticks.
					if (progress >= 0.9) {

						int height = 0;
						while (height <=15 ) {
							height = (int) (height+1.4);
						p.getWorld().spawnParticle(particle, Loc.getX() + 0.5, Loc.getY() + height, Loc.getZ() + 0.5, 5, 0.2, 0.2, 0.2);
					}
						
					}

					// Sink the player slowly into the teleporter block
					loc.setY(loc.getY() - 0.025);
					// 80 runs at 0.025 each lower the player by 2 blocks, from Y+0.8 to about
					// Y-1.2.
					p.teleport(loc);

					if (progress <= 0) {
						// Clearing both keys frees the teleporter and makes onMove stop cancelling
						// this player's moves.
						Main.getPlugin(Main.class).getConfig().set("Teleporter." + key + ".Active", null);
						Main.getPlugin(Main.class).getConfig().set("Teleporter." + key + ".Active2", null);
						Main.getPlugin(Main.class).saveConfig();
						bar.removePlayer(p);
						// Runs the console command "warp <Warp> <player name>", using the Warp
						// text stored by Commands.
						Main.getPlugin(Main.class).getServer().dispatchCommand(Main.getPlugin(Main.class).getServer().getConsoleSender(), "warp " + warp + " " + p.getName());
						cancel();
					} else {
						bar.setProgress(progress);
					}
				}
			}.runTaskTimer(Main.getPlugin(Main.class), 0, 1);
		}

		// Players in the final teleport phase cannot move
		@EventHandler
		void onMove(PlayerMoveEvent e) {
			Player p = e.getPlayer();
			// Every entry is checked on each move event, and any entry whose Active2 matches the
			// player cancels the move.
			if (Main.getPlugin(Main.class).getConfig().get("Teleporter") != null) {

				for (String key : Main.getPlugin(Main.class).getConfig().getConfigurationSection("Teleporter").getKeys(false)) {

					if (Main.getPlugin(Main.class).getConfig().get("Teleporter." + key + ".Active2") != null) {
						// The name comparison ignores case, as the Active check in the scan does.
						if (Main.getPlugin(Main.class).getConfig().getString("Teleporter." + key +  ".Active2").equalsIgnoreCase(p.getName())) {
							e.setCancelled(true);
						}
					}
				}
			}
		}

	}
