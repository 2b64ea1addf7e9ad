package Me.TalviVel.Teleporter;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.configuration.ConfigurationSection;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test starts the stand-in server on a fresh plugins folder and plays console lines. */
class TeleporterTest {

	/**
	 * Needs PLACE first, so that an op player exists and his cursor rests on a block that is not
	 * air.
	 */
	private static final String SET = "Steve /teleporter set 5 PORTAL spawn";
	/**
	 * Steve joins at the default spot 0.5 64 0.5, and stone is set at 2 63 0. He turns to its
	 * centre, so his target block is that stone.
	 */
	private static final String[] PLACE = { "join Steve op", "block 2 63 0 STONE", "Steve look 2 63 0" };
	/**
	 * The stub prints this after any command whose executor returns false, so an expected message
	 * ending in USAGE also asserts that false return.
	 */
	private static final String USAGE = "[Steve] /teleporter set <seconds> <particle> <warp> | /teleporter delete\n";

	/**
	 * Each test gets a new directory, so no config.yml carries over from another test.
	 */
	@TempDir
	File plugins;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void start() throws Exception {
		// Constructing the server also sets the static Bukkit.server and enables the plug-in.
		// Autoflush makes each println reach the buffer at once.
		server = new Server(plugins, new PrintStream(out, true, "UTF-8"));
	}

	/** A config.yml as an earlier run left it, with one teleporter on block 2 63 0. */
	private void restartWith(String particle, String flags) throws Exception {
		// Must match the data folder plugins/<name> that the server takes from plugin.yml.
		File config = new File(plugins, "Teleporter/config.yml");
		config.getParentFile().mkdirs();
		// The key '1' is quoted so that YAML reads it as a string; an unquoted 1 would load as an
		// Integer, and the string-keyed lookup of Teleporter.1 would miss it.
		Files.write(config.toPath(), ("Count: 1\nTeleporter:\n  '1':\n    Location: {world: world, x: 2.0, y: 63.0, z: 0.0, yaw: 0.0, pitch: 0.0}\n"
				+ "    Warp: spawn\n    Particle: " + particle + "\n    Time: 5\n" + flags).getBytes(UTF_8));
		start();
	}

	private String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.handle(line);
		}
		// println ends lines with the platform separator; mapping it to \n keeps the expected
		// strings portable.
		return new String(out.toByteArray(), UTF_8).replace(System.lineSeparator(), "\n");
	}

	private ConfigurationSection config() {
		return Main.getPlugin(Main.class).getConfig();
	}

	@Test
	void enableClearsFlagsLeftByAnEarlierRun() throws Exception {
		restartWith("PORTAL", "    Active: Steve\n    Active2: Steve\n");
		// onEnable is expected to drop both activity flags while keeping the rest of the entry.
		assertNull(config().get("Teleporter.1.Active"));
		assertNull(config().get("Teleporter.1.Active2"));
		assertEquals("spawn", config().getString("Teleporter.1.Warp"));
	}

	@Test
	void setStoresNumberedTeleportersOnDisk() throws Exception {
		run(PLACE);
		assertEquals("[Steve] §cTeleporter Placed!\n", run(SET));
		// This second teleporter is placed on 0 63 2. The particle is typed in lower case, and the
		// assertions expect it stored as typed.
		run("block 0 63 2 STONE", "Steve look 0 63 2", "Steve /teleporter set 3 cloud home");
		// Restarting reloads from config.yml, so the assertions below check what was written to
		// disk.
		start();
		assertEquals(2, config().getInt("Count"));
		// Block coordinates floor the stored doubles, so 2.0 gives 2.
		assertEquals(2, config().getLocation("Teleporter.1.Location").getBlockX());
		assertEquals(63, config().getLocation("Teleporter.1.Location").getBlockY());
		assertEquals(2, config().getLocation("Teleporter.2.Location").getBlockZ());
		assertEquals("home", config().getString("Teleporter.2.Warp"));
		assertEquals("cloud", config().getString("Teleporter.2.Particle"));
		assertEquals(3, config().getInt("Teleporter.2.Time"));
	}

	@Test
	void deleteRemovesOnlyTheTeleporterUnderTheCursor() {
		// Even with no teleporter stored, delete answers with the same confirmation.
		assertEquals("[Steve] §cTeleporter Deleted!\n", run("join Steve op", "Steve /teleporter delete"));
		// Teleporter 1 lands on 0 63 2 and teleporter 2 on 2 63 0, which leaves the cursor on
		// teleporter 2.
		run("block 0 63 2 STONE", "Steve look 0 63 2", SET, PLACE[1], PLACE[2], SET);
		assertEquals("[Steve] §cTeleporter Deleted!\n", run("Steve /teleporter delete"));
		assertNull(config().get("Teleporter.2"));
		assertEquals("spawn", config().getString("Teleporter.1.Warp"));
	}

	@Test
	void bareCommandSendsUsage() {
		assertEquals("[Steve] §cThe block your cursor is on will become the teleporter block!\n[Steve] §c\n"
				+ "[Steve] §c/Teleporter Set (Duration in Seconds) (Particle) (Warp)\n[Steve] §c/Teleporter Delete\n",
				run("join Steve op", "Steve /teleporter"));
	}

	@Test
	void playerWithoutPermissionOrConsoleGetsNothing() {
		// A player without op lacks every permission. Not even the usage appears, so the executor
		// returned true.
		assertEquals("", run("join Steve", PLACE[1], PLACE[2], SET, "Steve /teleporter"));
		// The console echo is not checked, since the output goes to the buffer outside run.
		server.dispatchCommand(server.getConsoleSender(), "teleporter set 5 PORTAL spawn");
		assertNull(config().get("Teleporter"));
	}

	@Test
	void tabOffersParticlesForTheThirdWordOnly() {
		// split with -1 keeps the trailing empty word, so the completer gets three arguments. The
		// list follows the Particle enum order.
		assertEquals("[Steve] tab: DRIP_LAVA CLOUD DRIP_WATER ENCHANTMENT_TABLE PORTAL HEART VILLAGER_ANGRY NOTE "
				+ "VILLAGER_HAPPY SNOWBALL DRAGON_BREATH CRIT_MAGIC EXPLOSION_NORMAL BARRIER\n",
				run("join Steve op", "Steve tab /teleporter set 5 "));
		// With one argument the list is empty, and String.join leaves just "tab: ".
		assertEquals("[Steve] tab: \n", run("Steve tab /teleporter s"));
	}

	@Test
	void standingOnATeleporterStartsTheCountdownWithParticles() {
		run(PLACE);
		run(SET, "Steve move 2.5 64 0.5");
		String shown = run("tick 40");
		assertTrue(shown.startsWith("[Steve] bar shown: §3Activating Teleporter\n"), shown);
		assertTrue(shown.contains("particles: PORTAL at 2.5 0.5 x"), shown);
	}

	@Test
	void countdownEndTeleportsSinksAndWarps() {
		run(PLACE);
		// Time 0 starts the countdown on the first tick after the move.
		run("Steve /teleporter set 0 PORTAL spawn", "Steve move 2.5 64 0.5", "tick 1");
		String start = run("tick 1");
		// After one more tick Steve is 0.2 below y 64 with a full bar. The next assertion shows
		// 1.0 further down after 40 more ticks, with progress 0.50.
		assertTrue(start.contains("[Steve] effect: BLINDNESS 150 50\n[Steve] effect: CONFUSION 200 50\n"
				+ "Steve at 2.50 63.80 0.50 bar §3Start Teleport 1.00\n"), start);
		assertTrue(run("tick 40").startsWith("Steve at 2.50 62.80 0.50 bar §3Start Teleport 0.50\n"));
		// The warp goes out as a console command, which the stub only echoes because no warp
		// command is registered.
		assertTrue(run("tick 50").contains("[console] warp spawn Steve\n"));
		assertNull(config().get("Teleporter.1.Active"));
		assertNull(config().get("Teleporter.1.Active2"));
	}

	@Test
	void sinkingPlayerCannotMoveUntilWarped() {
		run(PLACE);
		run("Steve /teleporter set 0 PORTAL spawn", "Steve move 2.5 64 0.5", "tick 10");
		// The stub cancels the move and leaves the location unchanged.
		assertEquals("[Steve] move cancelled\n", run("Steve move 5 64 5"));
		run("tick 90");
		// Once warped he moves freely, and the tick report shows no bar.
		assertEquals("", run("Steve move 5 64 5"));
		assertTrue(run("tick 1").startsWith("Steve at 5.00 64.00 5.00\n"));
	}

	@Test
	void setRefusesMistakesAndStoresNothing() {
		run(PLACE);
		String unknown = run("Steve /teleporter set 5 SPARKLE spawn");
		// Lists every particle, DRIP_LAVA first and BARRIER last.
		assertTrue(unknown.startsWith("[Steve] §7[§4Error§7] §cThe particle does not exits! Use:\n[Steve] §7- §fDRIP_LAVA\n"), unknown);
		assertTrue(unknown.endsWith("[Steve] §7- §fBARRIER\n" + USAGE), unknown);
		for (String time : new String[] { "-1", "five" }) {
			assertEquals("[Steve] §7[§4Error§7] §cTime is not a Number or not higher as 0!\n" + USAGE,
					run("Steve /teleporter set " + time + " PORTAL spawn"));
		}
		// Nothing stands at 9 63 0, so the target block is the air at the end of the sight line.
		assertEquals("[Steve] §7[§4Error§7] §cSet your crosser on a block!\n" + USAGE, run("Steve look 9 63 0", SET));
		assertNull(config().get("Teleporter"));
	}

	@Test
	void leavingTheColumnCancelsAndFreesTheTeleporter() {
		run(PLACE);
		run(SET, "Steve move 2.5 64 0.5", "tick 5");
		// Moving straight up in the same x/z column keeps the countdown running.
		assertFalse(run("Steve move 2.5 66 0.5", "tick 5").contains("canceled"));
		String left = run("Steve move 3.5 64 0.5", "tick 1");
		assertTrue(left.startsWith("[Steve] §cTeleport canceled!\n[Steve] bar removed: §3Activating Teleporter\n"), left);
		assertNull(config().get("Teleporter.1.Active"));
		// The freed teleporter starts again for another player.
		assertTrue(run("join Alex", "Alex move 2.5 64 0.5", "tick 40").contains("[Alex] bar shown"));
	}

	@Test
	void secondPlayerInAnActiveColumnIsTold() {
		run(PLACE);
		// Alex stands 1 higher in the column while Steve's countdown runs.
		run(SET, "join Alex", "Steve move 2.5 64 0.5", "Alex move 2.5 65 0.5");
		assertTrue(run("tick 1").contains("[Alex] §cTeleporter already active!\n"));
	}

	@Test
	void unmappedStoredParticleFallsBackToDripLava() throws Exception {
		// SPARKLE is not a Particle constant. Steve has no op, so standing on a teleporter needs
		// no permission.
		restartWith("SPARKLE", "");
		assertTrue(run("join Steve", "Steve move 2.5 64 0.5", "tick 40").contains("particles: DRIP_LAVA at 2.5 0.5 x"));
	}
}
