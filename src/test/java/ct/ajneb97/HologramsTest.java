/*
 * Checks the turret holograms printed by a hologram plugin loaded next to this one. There is a
 * shared information hologram that tracks owner, health bar and ammo, short-lived hit holograms
 * that show damage, and per-player holograms tied to the open menu. start edits config.yml before
 * the server boots, then joins Steve as op and owner, and Alex as an archer standing away at 40 65
 * 40. Each test then only places a turret and acts.
 */
package ct.ajneb97;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.gmail.filoghost.holographicdisplays.api.VisibilityManager;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 15: information and hit holograms through the DecentHolograms and HolographicDisplays stand-ins. */
class HologramsTest {

	@TempDir
	File dir;
	StandInServer s;

	private void start(String... fromTo) throws Exception {
		// The ':' after &c makes the start of the empty part of the health bar visible in the
		// printed text, and the long recovery time stops health from healing during the test.
		StandInServer.edit(dir, "config.yml", "color_empty: '&c'", "color_empty: '&c:'", "health_recovery_time: 10", "health_recovery_time: 1000");
		StandInServer.edit(dir, "config.yml", fromTo);
		s = new StandInServer(dir, "Vault", "DecentHolograms");
		s.run("tick 1", "join Steve", "op Steve", "join Alex", "tp Alex 40 65 40", "give Alex BOW",
				"cmd Steve ct give Steve archer 1");
	}

	@Test
	void sharedInformationHologramFollowsTheTurretAndHitsShowTheirValue() throws Exception {
		start();
		String out = s.run("place Steve 10 65 10");
		assertTrue(out.contains("[Hologram #1] @world,10.5,68.0,10.5: Archer Turret - Level 1 | Owner: Steve | |||||||||||||||||||| 40/40 | Ammo: 0 | No ammo!\n"), out);

		out = s.run("shoot Alex 10 66 10");
		// Hit hologram #2 prints the damage as "-N"; the group captures N.
		Matcher hit = Pattern.compile("\\[Hologram #2\\] @world,[\\d.,]+: -(\\d+)\n").matcher(out);
		assertTrue(hit.find(), out);
		int health = 40 - Integer.parseInt(hit.group(1));
		// The bar has 20 segments scaled from max 40. For example, 33 health gives round(16.5) =
		// 17 full segments, then ':', then 3 empty ones.
		int full = Math.round(health * 20 / 40f);
		String bar = "|".repeat(full) + ":" + "|".repeat(20 - full);
		out = s.run("tick 5");
		assertTrue(out.contains(": Archer Turret - Level 1 | Owner: Steve | " + bar + " " + health + "/40 | Ammo: 0 | No ammo!\n"), out);
		// The hit hologram is still there after 5 + 14 ticks and is removed on the next tick.
		assertFalse(s.run("tick 14").contains("#2] removed"));
		assertTrue(s.run("tick 1").contains("[Hologram #2] removed"));

		// Gives Steve 3 ammo and shift-clicks it into the ammo menu. After the menu closes, the
		// line drops "No ammo!" and the hologram sits at y 67.8.
		s.run("cmd Steve ct giveammo Steve archer 3", "rightclick Steve 10 65 10", "click Steve 20", "click Steve 54 SHIFT_LEFT");
		out = s.run("close Steve", "tick 5");
		assertTrue(out.contains("[Hologram #1] @world,10.5,67.8,10.5: Archer Turret - Level 1 | Owner: Steve | " + bar + " " + health + "/40 | Ammo: 3\n"), out);

		// Pays money and iron to upgrade to level 2, whose maximum health is 60.
		s.run("money Steve 1000", "give Steve IRON_INGOT 5", "rightclick Steve 10 65 10", "click Steve 16");
		out = s.run("tick 5");
		assertTrue(out.matches("(?s).*\\[Hologram #1\\] [^\n]*: Archer Turret - Level 2 [^\n]*/60 \\| Ammo: 3\n.*"), out);

		// The ammo line follows the turret's firing.
		out = s.run("close Steve", "spawn ZOMBIE 14 65 10", "tick 40");
		// The zombie placed 4 blocks away draws fire during the 40 ticks, which uses one ammo.
		assertTrue(out.matches("(?s).*\\[Hologram #1\\] [^\n]*/60 \\| Ammo: 2\n.*"), out);
	}

	@Test
	void perPlayerHologramOnlyWhileTheMenuIsOpenAndHitHologramsBySetting() throws Exception {
		// Hides the shared hologram and turns off hit holograms. Placing and shooting then print
		// no hologram, and the info hologram exists only while Steve's menu is open, hidden from
		// Alex.
		start("always_visible: true", "always_visible: false", "hit_holograms: true", "hit_holograms: false");
		String out = s.run("place Steve 10 65 10");
		assertFalse(out.contains("[Hologram"), out);
		out = s.run("rightclick Steve 10 65 10");
		assertTrue(out.contains("[Hologram #1] @world,10.5,68.0,10.5: Archer Turret - Level 1 | Owner: Steve | ")
				&& out.contains("[Hologram #1] hidden from Alex"), out);
		assertTrue(s.run("close Steve").contains("[Hologram #1] removed"));
		out = s.run("shoot Alex 10 66 10", "tick 5");
		assertFalse(out.contains("[Hologram"), out);
	}

	@Test
	void privateHolographicDisplaysHologramStaysHiddenFromPlayersWhoJoinLater() throws Exception {
		StandInServer.edit(dir, "config.yml", "always_visible: true", "always_visible: false");
		s = new StandInServer(dir, "HolographicDisplays");
		s.run("join Steve", "cmd console ct give Steve archer 1", "place Steve 10 65 10", "rightclick Steve 10 65 10", "join Alex");
		// With HolographicDisplays, the hologram made when Steve opens the menu stays invisible to
		// Alex, who joins after it exists.
		VisibilityManager visibility = HologramsAPI.getHolograms(s.plugin()).iterator().next().getVisibilityManager();
		assertTrue(visibility.isVisibleTo(Bukkit.getPlayer("Steve")));
		assertFalse(visibility.isVisibleTo(Bukkit.getPlayer("Alex")));
	}
}
