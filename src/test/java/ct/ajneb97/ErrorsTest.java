/*
 * Drives the plugin through console lines to check two things. First, broken player, config and
 * turret files leave the plugin disabled, with a numbered error list shown only to ops, and each
 * error carries a clickable autofix command that repairs it. Second, /ct migrate copies
 * DefensiveTurrets turrets into per-player YAML files, or refuses the whole run when a turret type
 * is unknown. The yaml and data helpers read the written files back, so the assertions check what
 * reached the disk.
 */
package ct.ajneb97;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 19 and 20: errors shown to ops and autofixed, and the migration from DefensiveTurrets. */
class ErrorsTest {

	/**
	 * JUnit gives each test a new empty directory, so files carry over only between the server
	 * starts inside one test.
	 */
	@TempDir
	File dir;

	private Path data() {
		return dir.toPath().resolve("plugins/ComplexTurrets");
	}

	private YamlConfiguration yaml(String file) {
		return YamlConfiguration.loadConfiguration(data().resolve(file).toFile());
	}

	@Test
	void fiveErrorsShownToOpsAndAutofixed() throws Exception {
		// A clean first run creates Steve's player file with turret 1 at 10 65 10, and stop saves
		// it before the files are damaged below.
		new StandInServer(dir).run("join Steve", "cmd console ct give Steve archer 1", "place Steve 10 65 10", "stop");
		// Path relative to the data folder; substring(8) strips the 8-character "players/" prefix
		// to give the bare file name used in the messages and autofix commands.
		String steve = "players/" + Bukkit.getOfflinePlayer("Steve").getUniqueId() + ".yml";
		String turret = "    level: 1\n    x: 20\n    y: 65\n    z: 20\n";
		// Appends turret 2 with the unknown type laser and turret 3 in world moon, which gives two
		// of the five errors; the three edits below give the rest.
		Files.writeString(data().resolve(steve), Files.readString(data().resolve(steve))
				+ "  '2':\n    type: laser\n" + turret + "    world: world\n  '3':\n    type: archer\n" + turret + "    world: moon\n");
		StandInServer.edit(dir, "config.yml", "turret_destroy_sound: ENTITY_GENERIC_EXPLODE;10;1", "turret_destroy_sound: BIG_BOOM;10;1");
		StandInServer.edit(dir, "turrets/archer.yml", "shoot_effect:\n  particle: CRIT", "shoot_effect:\n  particle: SPARKLES",
				"id: DISPENSER", "id: LASER_BLOCK");

		// The second start loads the damaged files, reports all five errors and stays disabled.
		StandInServer s = new StandInServer(dir);
		assertTrue(s.output().contains("5 error(s) found"));
		assertTrue(s.plugin().isPluginDisabled());
		// A non-op running ct errors gets the permission message and never sees the count.
		String alex = s.run("join Alex", "cmd Alex ct errors");
		assertFalse(alex.contains("error(s)"), alex);
		assertTrue(alex.contains("[Alex] [ComplexTurrets] You don't have permissions"), alex);

		// Making Steve op before he joins lets the join itself print the error list.
		String out = s.run("op Steve", "join Steve");
		assertTrue(out.contains("[Steve] [ComplexTurrets] The plugin found 5 error(s):"), out);
		assertTrue(out.contains("Saving, health recovery and the global check are paused until the red errors are fixed."), out);
		for (String error : new String[] { "1. The turret type laser on player file " + steve.substring(8), "2. Turrets were found in an invalid world",
				"3. The sound BIG_BOOM on file config.yml", "4. The particle SPARKLES on file archer.yml", "5. The material LASER_BLOCK on file archer.yml" }) {
			assertTrue(out.contains(error), error);
		}
		List<String> fixes = new ArrayList<>();
		// Captures the command inside each click tag that follows an AUTOFIX hover, in output
		// order, so fixes lines up with errors 1 to 5.
		Matcher m = Pattern.compile("<hover: AUTOFIX: [^>]*> <click: /(ct autofix [^>]*)>").matcher(out);
		while (m.find()) {
			fixes.add(m.group(1));
		}
		assertEquals(List.of("ct autofix invalid_turret_type laser " + steve.substring(8), "ct autofix invalid_world",
				"ct autofix invalid_sound turret_destroy_sound config.yml", "ct autofix invalid_particle shoot_effect.particle archer.yml",
				"ct autofix invalid_material items.block.id archer.yml LASER_BLOCK"), fixes);
		for (int i = 0; i < fixes.size(); i++) {
			assertTrue(s.run("cmd Steve " + fixes.get(i)).contains("[Steve] [ComplexTurrets] Error fixed."));
			// After fix 0 the plugin is expected still disabled, and from fix 1 on it is expected
			// enabled. So only the turret-type and world errors keep it disabled; the sound,
			// particle and material errors do not.
			assertEquals(i == 0, s.plugin().isPluginDisabled(), fixes.get(i));
		}
		// "remove the turret from the player data", "remove all turrets ... on invalid worlds", then default values
		YamlConfiguration player = yaml(steve);
		// Turrets 2 and 3 are gone both from disk and from memory, and only the original key 1 is
		// left.
		assertEquals(List.of("1"), new ArrayList<>(player.getConfigurationSection("turrets").getKeys(false)));
		assertEquals("archer", player.getString("turrets.1.type"));
		assertEquals(1, s.plugin().getJugadorManager().getPlayers().get(0).getTurrets().size());
		// The sound, particle and material fixes write the values asserted here in place of the
		// invalid ones.
		assertEquals("UI_BUTTON_CLICK;10;1", yaml("config.yml").getString("turret_destroy_sound"));
		assertEquals("CRIT", yaml("turrets/archer.yml").getString("shoot_effect.particle"));
		assertEquals("STONE", yaml("turrets/archer.yml").getString("items.block.id"));
		assertTrue(s.run("cmd Steve ct errors").contains("[Steve] [ComplexTurrets] No errors were found."));
		assertFalse(s.run("quit Steve", "join Steve").contains("error(s)"));
		// A fix naming a key that has no error reports failure instead of success.
		assertTrue(s.run("cmd Steve ct autofix invalid_sound no_such_sound config.yml").contains("That error could not be fixed"));
	}

	@Test
	void migrationRefusesUnknownTypes() throws Exception {
		// Loads DefensiveTurrets next to the plugin; each dturret line gives owner, type, level, x
		// y z and an ammo count.
		StandInServer s = new StandInServer(dir, "DefensiveTurrets");
		// Alex's laser has no turret file of its own, so the refusal is printed once the migrate
		// task runs on a tick.
		String out = s.run("dturret Steve archer 1 5 65 5 10", "dturret Alex laser 1 15 65 5 0", "cmd console ct migrate", "tick 2");
		assertTrue(out.contains("The turret laser on DefensiveTurrets doesn't exists on ComplexTurrets. Create it first!"), out);
		// No text containing "Migrat" is printed, so the migration neither started nor completed.
		assertFalse(out.contains("Migrat"), out);
		// The refusal covers the whole run: even Steve's valid archer is not migrated or saved.
		assertTrue(s.plugin().getJugadorManager().getPlayers().isEmpty());
		assertFalse(data().resolve("players/" + Bukkit.getOfflinePlayer("Steve").getUniqueId() + ".yml").toFile().exists());
	}

	@Test
	void migrationCreatesTurretsAndSavesPlayerFiles() throws Exception {
		StandInServer s = new StandInServer(dir, "DefensiveTurrets");
		String out = s.run("dturret Steve archer 2 5 65 5 100", "dturret Alex cannon 1 15 65 5 0 attacks=animals infinite whitelist=Steve,Bob",
				"cmd console ct migrate", "tick 1");
		assertTrue(out.contains("Migration completed!"), out);
		assertEquals(2, s.plugin().getJugadorManager().getPlayers().size());
		YamlConfiguration steve = yaml("players/" + Bukkit.getOfflinePlayer("Steve").getUniqueId() + ".yml");
		assertEquals("archer", steve.getString("turrets.1.type"));
		assertEquals(2, steve.getInt("turrets.1.level"));
		assertEquals(5, steve.getInt("turrets.1.x"));
		// The 100 ammo is spread over slots 0 and 1 of page 1; only their sum is fixed.
		assertEquals(100, steve.getInt("turrets.1.ammo_inventory.1.0.amount") + steve.getInt("turrets.1.ammo_inventory.1.1.amount"));
		YamlConfiguration alex = yaml("players/" + Bukkit.getOfflinePlayer("Alex").getUniqueId() + ".yml");
		assertEquals("cannon", alex.getString("turrets.1.type"));
		assertEquals(15, alex.getInt("turrets.1.x"));
		// attacks=animals leaves only animals on, and infinite sets infinite_ammo.
		assertEquals(List.of(false, false, true, true), List.of(alex.getBoolean("turrets.1.attack_monsters"), alex.getBoolean("turrets.1.attack_players"),
				alex.getBoolean("turrets.1.attack_animals"), alex.getBoolean("turrets.1.infinite_ammo")));
		assertEquals(List.of("Steve", "Bob"), alex.getStringList("turrets.1.whitelisted_players"));
	}
}
