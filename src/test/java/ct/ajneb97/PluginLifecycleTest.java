/*
 * Checks the plugin's files across server starts that share one temporary directory. Enable writes
 * the default files; stop or the auto-save task writes player turrets, which the next start reads
 * back. Missing keys are added to older files while present values stay, old-format player data is
 * converted, and /ct reload applies edited files. Tests that restart build a second server on the
 * same directory, so whatever the second start shows came from disk.
 */
package ct.ajneb97;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.estructura.TurretAttackPriority;

/** Jobs 1 (enable and disable), 13 (saved data) and 14 (reload). */
class PluginLifecycleTest {

	@TempDir
	File dir;

	private File data(String name) {
		return new File(dir, "plugins/ComplexTurrets/" + name);
	}

	private YamlConfiguration yaml(String name) {
		return YamlConfiguration.loadConfiguration(data(name));
	}

	@Test
	void enableWritesFilesAndStopSavesTurrets() {
		StandInServer s = new StandInServer(dir);
		// Right after construction the buffer holds only the startup output.
		String start = s.output();
		assertTrue(start.contains("Has been enabled!"), start);
		for (String f : new String[] {"config.yml", "messages.yml", "inventory.yml", "turrets/archer.yml", "turrets/cannon.yml", "turrets/healer.yml"}) {
			assertTrue(data(f).isFile(), f);
		}
		String out = s.run("join Steve", "op Steve", "cmd Steve ct give Steve cannon 1", "place Steve 10 65 10");
		assertTrue(out.contains("Turret placed!"), out);
		String uuid = Bukkit.getPlayer("Steve").getUniqueId().toString();
		// The default auto-save interval has not passed yet, so only stop writes the file.
		assertFalse(data("players/" + uuid + ".yml").exists(), "nothing saved before the auto-save time");
		assertTrue(s.run("stop").contains("Has been disabled!"));
		YamlConfiguration saved = yaml("players/" + uuid + ".yml");
		assertEquals("Steve", saved.getString("name"));
		assertEquals("cannon", saved.getString("turrets.1.type"));
		assertEquals(10, saved.getInt("turrets.1.x"));
	}

	@Test
	void olderFilesGetOnlyTheirMissingKeys() throws IOException {
		// A first start and stop writes all default files for the edits below to alter.
		new StandInServer(dir).run("stop");
		// Removes default_max_ammo and the ammo_next_page item, and flips force_particles. The
		// asserts expect the removed keys back with 2880 and ARROW, and force_particles kept true.
		StandInServer.edit(dir, "config.yml", "default_max_ammo: 2880\n", "", "force_particles: false", "force_particles: true",
				"  ammo_next_page:\n    id: ARROW\n    name: '&7Next page'\n", "");
		StandInServer.edit(dir, "messages.yml", "placeTurretTooHigh:", "oldKey:");
		StandInServer.edit(dir, "inventory.yml", "type: ammo_next_page", "type: turret_status_item");
		StandInServer s = new StandInServer(dir);
		assertTrue(s.output().contains("Has been enabled!"));
		YamlConfiguration config = yaml("config.yml");
		assertEquals(2880, config.getInt("default_max_ammo"));
		assertEquals(2880, s.plugin().getConfigsManager().getMainConfigManager().getDefaultMaxAmmo());
		assertTrue(config.getBoolean("force_particles"), "a present key keeps its value");
		assertEquals("ARROW", config.getString("items.ammo_next_page.id"));
		assertEquals("ammo_next_page", yaml("inventory.yml").getString("Inventories.ammunition.7.type"));
		assertTrue(yaml("messages.yml").contains("placeTurretTooHigh"));
		assertNotNull(s.plugin().getMessages().getString("placeTurretTooHigh"));
	}

	@Test
	void turretsSavedByTaskAndLoadedBack() throws IOException {
		StandInServer s = new StandInServer(dir);
		// Gives a level 2 archer and 64 ammo, toggles two menu flags, opens the ammo menu and
		// shift-clicks the ammo into it.
		s.run("join Steve", "op Steve", "cmd Steve ct give Steve archer 2", "cmd Steve ct giveammo Steve archer 64",
				"place Steve 10 65 10", "rightclick Steve 10 65 10", "click Steve 14", "click Steve 11", "click Steve 20",
				"click Steve 82 SHIFT_LEFT", "close Steve");
		// The whitelist is changed only in memory, so only a save can put Alex on disk.
		s.turret(10, 65, 10).getWhitelistedPlayers().add("Alex");
		String uuid = Bukkit.getPlayer("Steve").getUniqueId().toString();
		// Reloads with an auto-save time of 1 and deletes the file, so only SavePlayersTask can
		// write it again within the 21 ticks.
		s.reload("config.yml", "data_auto_save_time: 300", "data_auto_save_time: 1");
		data("players/" + uuid + ".yml").delete();
		s.run("tick 21");
		YamlConfiguration saved = yaml("players/" + uuid + ".yml");
		assertEquals(2, saved.getInt("turrets.1.level"), "SavePlayersTask wrote the file");
		assertEquals(64, saved.getInt("turrets.1.ammo_inventory.1.0.amount"));
		s.run("stop");

		s = new StandInServer(dir, "DecentHolograms");
		// The hologram printed while loading shows the saved level, full 60 health and 64 ammo.
		assertTrue(s.output().contains("Archer Turret - Level 2 | Owner: Steve | |||||||||||||||||||| 60/60 | Ammo: 64"), s.output());
		PlayerTurret t = s.turret(10, 65, 10);
		assertEquals(2, t.getTurretLevel());
		assertEquals(60, t.getMaxHealth());
		assertTrue(t.isAttackAnimals());
		assertFalse(t.isAttackOthers());
		assertEquals(TurretAttackPriority.LOWEST_HEALTH, t.getPriority());
		assertEquals(java.util.List.of("Alex"), t.getWhitelistedPlayers());
		assertEquals(64, t.getTotalAmmo());
		assertTrue(s.run("join Steve", "rightclick Steve 10 65 10").contains("opened \"Turret Options\""));
	}

	@Test
	void oldAmmoCountMigratedAndMissingWorldDropped() throws IOException {
		File players = data("players");
		players.mkdirs();
		// Old-format turret body with x and world filled in by String.format.
		String turret = "    enabled: true\n    attack_monsters: true\n    x: %d\n    y: 65\n    z: 10\n    world: %s\n";
		// Turret 1 holds a bare ammo count of 100; turret 2 lies in world_gone, which is not a
		// loaded world.
		Files.writeString(new File(players, "abc.yml").toPath(), "name: Old\nturrets:\n"
				+ "  '1':\n    type: archer\n    level: 1\n    ammo: 100\n" + String.format(turret, 10, "world")
				+ "  '2':\n    type: cannon\n    level: 1\n" + String.format(turret, 20, "world_gone"));
		StandInServer s = new StandInServer(dir);
		assertTrue(s.output().contains("Turret 2 of Old is placed on an invalid world, it will be deleted!"), s.output());
		assertTrue(s.output().contains("Has been enabled!"));
		PlayerTurret t = s.turret(10, 65, 10);
		assertEquals(100, t.getTotalAmmo());
		assertEquals(2, t.getAmmoInventoryPages().get(0).getSlots().size(), "64 and 36 in two slots");
		assertEquals(1, s.plugin().getJugadorManager().getPlayers().get(0).getTurrets().size());
		s.run("stop");
		YamlConfiguration saved = yaml("players/abc.yml");
		// After stop the bare ammo key is gone, the ammo lives in ammo_inventory, and the dropped
		// turret 2 is not written back.
		assertFalse(saved.contains("turrets.1.ammo"));
		assertEquals(36, saved.getInt("turrets.1.ammo_inventory.1.1.amount"));
		assertFalse(saved.contains("turrets.2"));
	}

	@Test
	void reloadAppliesEditedTurretMessageMenuAndSetting() throws IOException {
		StandInServer s = new StandInServer(dir);
		s.run("join Steve", "op Steve", "cmd Steve ct give Steve archer 1", "place Steve 10 65 10");
		// These edits change files on disk while the server runs, and nothing takes effect until
		// reload.
		StandInServer.edit(dir, "turrets/archer.yml", "    range: 12\n", "    range: 13\n");
		StandInServer.edit(dir, "messages.yml", "Turret placed!", "Turret is up!", "Config reloaded!", "Files read again!");
		StandInServer.edit(dir, "inventory.yml", "&8Turret Options", "&8Options Menu");
		// The reload also raises the own-turret distance to 30 and prints the edited reload
		// message.
		assertTrue(s.reload("config.yml", "min_distance_between_own_turrets: 3", "min_distance_between_own_turrets: 30").contains("Files read again!"));
		String out = s.run("cmd Steve ct give Steve archer 1", "inv Steve");
		assertTrue(out.contains("Range: 13.0"), out);
		// 25 is 15 blocks from the turret at 10, inside the new 30; 50 is 40 away and is placed
		// with the edited message.
		assertTrue(s.run("place Steve 25 65 10").contains("You are too close to one of your turrets."));
		assertTrue(s.run("place Steve 50 65 10").contains("Turret is up!"));
		assertTrue(s.run("rightclick Steve 10 65 10").contains("opened \"Options Menu\""));
	}
}
