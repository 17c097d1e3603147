/*
 * Checks how a placed archer turret loses health and what happens when that health reaches zero.
 * Each test builds a StandInServer in its own temporary folder through start, which can rewrite
 * config.yml first, then drives it with console-style lines. damage compares the turret's current
 * health before and after those lines against a band. The cases are bow and crossbow hits, the
 * owner's own arrows, a per-player damage range set by command, and an explosion. Destruction is
 * checked for its sound, the removed block and the dropped items under different config settings.
 */
package ct.ajneb97;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 10: turrets take damage from arrows and explosions and are destroyed at 0 health. */
class TurretDamageTest {

	/**
	 * JUnit injects a new empty folder for each test; start writes the edited config.yml into it
	 * and builds the server on it.
	 */
	@TempDir
	File dir;

	/** Starts with config.yml's "from", "to" pairs replaced; Steve owns an archer at 10 65 10, Alex holds a bow. */
	private StandInServer start(int level, String... config) throws Exception {
		// The edits go in before the server is built, so the plugin reads them on its first load;
		// start(3) passes no pairs.
		StandInServer.edit(dir, "config.yml", config);
		StandInServer s = new StandInServer(dir);
		// The first tick runs health recovery's first pass, before any damage.
		s.run("join Steve", "join Alex", "op Alex", "cmd console ct give Steve archer " + level, "place Steve 10 65 10", "give Alex BOW", "tick 1");
		return s;
	}

	/** Health lost by the turret to these lines. */
	private static int damage(StandInServer s, String... lines) {
		// The turret is looked up afresh both times, so this helper only suits hits that leave it
		// standing; s.turret returns null once it is destroyed.
		int before = s.turret(10, 65, 10).getCurrentHealth();
		s.run(lines);
		return before - s.turret(10, 65, 10).getCurrentHealth();
	}

	private static List<String> drops(StandInServer s) {
		// Keeps listing order, which the destruction test relies on: the turret item comes first,
		// then the ammo stacks.
		return s.run("entities").lines().filter(l -> l.contains(" DROPPED_ITEM ")).toList();
	}

	private static boolean arrows(StandInServer s) {
		return s.run("entities").contains(" ARROW - ");
	}

	@Test
	void arrowsDamageTurretWithinRanges() throws Exception {
		StandInServer s = start(3);
		// A full-force bow shot at the base block at y 65 costs 5 to 10 health; the dispenser
		// block above it at y 66 counts as the turret too.
		int bottom = damage(s, "shoot Alex 10 65 10");
		assertTrue(bottom >= 5 && bottom <= 10, "" + bottom);
		// The trailing 0.5 is the bow's draw; at half force the loss falls to 3 to 5.
		int half = damage(s, "shoot Alex 10 66 10 0.5");
		assertTrue(half >= 3 && half <= 5, "" + half);
		// By default the arrows that hit the turret are gone afterwards.
		assertFalse(arrows(s));

		// A crossbow always shoots at full force.
		s.run("give Alex CROSSBOW");
		// The band of 15 to 20 is well above the full bow's 5 to 10.
		int crossbow = damage(s, "shoot Alex 10 66 10 0.3");
		assertTrue(crossbow >= 15 && crossbow <= 20, "" + crossbow);
		// The owner's own arrows cost the turret nothing.
		assertEquals(0, damage(s, "give Steve BOW", "shoot Steve 10 66 10"));

		// Giving the bow back makes Alex shoot with it again. setdamage 1 2 pins his arrow damage
		// to 1 to 2.
		s.run("give Alex BOW", "cmd Alex ct setdamage 1 2");
		int set = damage(s, "shoot Alex 10 66 10");
		assertTrue(set >= 1 && set <= 2, "" + set);
		// With no arguments setdamage clears Alex's range, and hits return to the bow's 5 to 10.
		s.run("cmd Alex ct setdamage");
		int unset = damage(s, "shoot Alex 10 66 10");
		assertTrue(unset >= 5 && unset <= 10, "" + unset);
	}

	@Test
	void destroyedAtZeroHealthDroppingByTheSettings() throws Exception {
		// Arrow removal is switched off here, so stuck arrows stay. The upgrade test shows that
		// level 2 has 60 health, so a 59-damage shot leaves 60 - 59 = 1.
		StandInServer s = start(2, "remove_arrows_on_turret_damage: true", "remove_arrows_on_turret_damage: false");
		// Loads 70 arrows by shift-clicking Steve's two arrow stacks of 64 and 6 from the hotbar
		// into the ammo menu.
		s.run("cmd console ct giveammo Steve archer 70", "rightclick Steve 10 65 10", "click Steve 20",
				"click Steve 81 SHIFT_LEFT", "click Steve 82 SHIFT_LEFT", "close Steve", "cmd Alex ct setdamage 59 59");
		s.run("shoot Alex 10 66 10");
		assertEquals(1, s.turret(10, 65, 10).getCurrentHealth());
		assertTrue(arrows(s));
		String out = s.run("shoot Alex 10 66 10");
		assertTrue(out.contains("Sound ENTITY_GENERIC_EXPLODE at 10,65,10"), out);
		assertNull(s.turret(10, 65, 10));
		assertTrue(Bukkit.getWorld("world").getBlockAt(10, 66, 10).getType().isAir());
		List<String> drops = drops(s);
		assertEquals(3, drops.size(), "" + drops);
		// The turret item keeps its level but not its priority tag, because properties are not
		// saved on destroy by default.
		assertTrue(drops.get(0).contains("DISPENSER x1") && drops.get(0).contains("complex_turrets_turret_level=2")
				&& !drops.get(0).contains("priority"), drops.get(0));
		// The ammo drops in the two stacks it was loaded as. The space after x6 keeps "ARROW x64"
		// from matching the second check.
		assertTrue(drops.get(1).contains("ARROW x64") && drops.get(2).contains("ARROW x6 "), "" + drops);

		// With the drop settings off nothing drops; saved properties go on the item when set.
		s.reload("config.yml", "drop_ammo_on_destroy: true", "drop_ammo_on_destroy: false",
				"save_properties_on_destroy: false", "save_properties_on_destroy: true");
		// Level 1 has a 27-slot ammo menu, so raw slot 54 is Steve's first hotbar slot. The
		// 59-damage setting still applies, so one shot destroys this turret.
		s.run("cmd console ct give Steve archer 1", "place Steve 10 65 10", "cmd console ct giveammo Steve archer 5",
				"rightclick Steve 10 65 10", "click Steve 20", "click Steve 54 SHIFT_LEFT", "close Steve", "shoot Alex 10 66 10");
		assertNull(s.turret(10, 65, 10));
		// Only one new drop appears, the turret item; the 5 arrows do not drop with
		// drop_ammo_on_destroy off.
		assertEquals(4, drops(s).size());
		assertTrue(drops(s).get(3).contains("complex_turrets_turret_priority=CLOSEST"), drops(s).get(3));
		s.reload("config.yml", "drop_turret_on_destroy: true", "drop_turret_on_destroy: false");
		// With drop_turret_on_destroy off as well, nothing new drops and the count stays at 4.
		s.run("cmd console ct give Steve archer 1", "place Steve 10 65 10", "shoot Alex 10 66 10");
		assertNull(s.turret(10, 65, 10));
		assertEquals(4, drops(s).size());
	}

	@Test
	void explosionLowersHealthAndLeavesBlocks() throws Exception {
		StandInServer s = start(3);
		// The dirt two blocks from the turret shows whether the blast breaks ordinary blocks.
		s.run("give Alex DIRT", "place Alex 12 65 10");
		int lost = damage(s, "explode 11 65 10");
		// A blast centred one block from the base costs 10 to 20 health.
		assertTrue(lost >= 10 && lost <= 20, "" + lost);
		// The turret's dispenser survives while the dirt beside it is destroyed.
		assertEquals(Material.DISPENSER, Bukkit.getWorld("world").getBlockAt(10, 66, 10).getType());
		assertTrue(Bukkit.getWorld("world").getBlockAt(12, 65, 10).getType().isAir());
	}
}
