/*
 * Checks the plugin's timed tasks by ticking the server. Health recovery adds health at fixed
 * intervals up to the maximum, and the global check removes turrets whose blocks are gone. A red
 * error at start pauses both, along with the save task, until autofix clears it. place gives Steve
 * an archer and asserts it stands at x 65 10, so Steve must have joined first.
 */
package ct.ajneb97;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ct.ajneb97.model.PlayerTurret;

/** Jobs 11 and 12: health recovery and the global check, and both stopped (with the save task) by red errors. */
class TasksTest {

	@TempDir
	File dir;

	private static void place(StandInServer s, int x) {
		s.run("cmd console ct give Steve archer 1", "place Steve " + x + " 65 10");
		assertNotNull(s.turret(x, 65, 10));
	}

	@Test
	void healthRecoversEveryIntervalUpToMax() throws Exception {
		StandInServer s = new StandInServer(dir);
		s.run("join Steve", "join Alex", "give Alex BOW");
		place(s, 10);
		s.run("shoot Alex 10 66 10");
		PlayerTurret t = s.turret(10, 65, 10);
		int hurt = t.getCurrentHealth();
		// One arrow leaves the 40-health archer between 30 and 35.
		assertTrue(hurt >= 30 && hurt <= 35, "" + hurt);
		// Recovery adds 2 on the first tick, then again only after another 200. At 39, the next
		// step is capped at 40.
		s.run("tick 1");
		assertEquals(hurt + 2, t.getCurrentHealth());
		s.run("tick 199");
		assertEquals(hurt + 2, t.getCurrentHealth());
		s.run("tick 1");
		assertEquals(hurt + 4, t.getCurrentHealth());
		t.setCurrentHealth(39);
		s.run("tick 200");
		assertEquals(40, t.getCurrentHealth());
	}

	@Test
	void globalCheckRemovesTurretWithMissingBlock() throws Exception {
		StandInServer s = new StandInServer(dir);
		s.run("join Steve");
		place(s, 10);
		place(s, 20);
		s.run("tick 1");
		// Clears the top block by hand: the turret survives 500 ticks and is gone within 110 more,
		// with its base removed too, while the turret at 20 is untouched.
		Bukkit.getWorld("world").getBlockAt(10, 66, 10).setType(Material.AIR);
		s.run("tick 500");
		assertNotNull(s.turret(10, 65, 10));
		s.run("tick 110");
		assertNull(s.turret(10, 65, 10));
		assertEquals(Material.AIR, Bukkit.getWorld("world").getBlockAt(10, 65, 10).getType());
		assertNotNull(s.turret(20, 65, 10));
	}

	@Test
	void redErrorsStopTheThreeTasks() throws Exception {
		// Intervals of 1 mean any running task would act within the 60 ticks below.
		StandInServer.edit(dir, "config.yml", "health_recovery_time: 10", "health_recovery_time: 1",
				"turrets_global_check_time: 30", "turrets_global_check_time: 1", "data_auto_save_time: 300", "data_auto_save_time: 1");
		StandInServer s = new StandInServer(dir);
		s.run("join Steve");
		place(s, 10);
		place(s, 20);
		s.run("stop");
		// A turret type that doesn't exist in Alex's file disables the plug-in on the next start.
		Path players = dir.toPath().resolve("plugins/ComplexTurrets/players");
		File steve = players.resolve(Bukkit.getOfflinePlayer("Steve").getUniqueId() + ".yml").toFile();
		String alex = Bukkit.getOfflinePlayer("Alex").getUniqueId() + ".yml";
		// Unknown type laser in Alex's file gives a red error when loading.
		Files.writeString(players.resolve(alex), "name: Alex\nturrets:\n  '1':\n    type: laser\n    level: 1\n    x: 0\n    y: 70\n    z: 0\n    world: world\n");
		s = new StandInServer(dir);
		assertTrue(s.plugin().isPluginDisabled());
		// The shot lands while the plugin is disabled, so health starts below 40.
		s.run("join Alex", "give Alex BOW", "shoot Alex 10 66 10");
		int hurt = s.turret(10, 65, 10).getCurrentHealth();
		assertTrue(hurt < 40);
		// Leaves work for all three tasks: a damaged turret, turret 20 without its top block, and
		// Steve's deleted file. After 60 ticks none of them has been acted on.
		Bukkit.getWorld("world").getBlockAt(20, 66, 10).setType(Material.AIR);
		assertTrue(steve.delete());
		s.run("tick 60");
		assertEquals(hurt, s.turret(10, 65, 10).getCurrentHealth());
		assertNotNull(s.turret(20, 65, 10));
		assertFalse(steve.exists());

		// Once autofix removes the laser turret, the plugin is enabled, and within 60 ticks health
		// recovers, the broken turret is removed and Steve's file is saved again.
		s.run("cmd console ct autofix invalid_turret_type laser " + alex, "tick 60");
		assertFalse(s.plugin().isPluginDisabled());
		assertTrue(s.turret(10, 65, 10).getCurrentHealth() > hurt);
		assertNull(s.turret(20, 65, 10));
		assertTrue(Files.readString(steve.toPath()).contains("type: archer"));
	}
}
