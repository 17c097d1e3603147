/*
 * Checks turret placement rules through console lines. A placed archer item builds an OBSIDIAN
 * base with a DISPENSER on top, and each refusal (world, permission, room, height, limit,
 * distance, region, nearby blocks) prints its own message. refused records the held stack and the
 * total turret count before the place, then checks the message, that the spot stays air, and that
 * both counts are unchanged. Other tests cover the owner's menu toggles, flags carried on a
 * removed turret's item, the WorldGuard own-region rule, and blocks placed next to turrets.
 */
package ct.ajneb97;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.estructura.TurretAttackPriority;

/** Jobs 3, 5, 17 and 18: placing turrets, opening their menu, own regions and blocks near turrets. */
class PlaceTurretTest {

	@TempDir
	File dir;

	/**
	 * Size of the stack in hotbar slot 0, the slot the place command uses, or 0 when it is empty.
	 */
	private static int held(String name) {
		var item = Bukkit.getPlayer(name).getInventory().getItem(0);
		return item == null ? 0 : item.getAmount();
	}

	private static Material block(int x, int y, int z) {
		return Bukkit.getWorld("world").getBlockAt(x, y, z).getType();
	}

	/** A refused turret place: its message, no block, no turret, the item kept. */
	private static void refused(StandInServer s, String name, String at, String message) {
		int before = held(name);
		// Turret count summed over all loaded players, used to prove the refused place added none.
		int turrets = s.plugin().getJugadorManager().getPlayers().stream().mapToInt(p -> p.getTurrets().size()).sum();
		String out = s.run("place " + name + " " + at);
		assertTrue(out.contains("[" + name + "] [ComplexTurrets] " + message), out);
		assertTrue(out.contains("could not place"), out);
		// at is "x y z"; the clicked position itself must still be air afterwards.
		String[] c = at.split(" ");
		assertTrue(block(Integer.parseInt(c[0]), Integer.parseInt(c[1]), Integer.parseInt(c[2])).isAir(), at);
		assertEquals(before, held(name));
		assertEquals(turrets, s.plugin().getJugadorManager().getPlayers().stream().mapToInt(p -> p.getTurrets().size()).sum());
	}

	@Test
	void placesTurretFromItsItem() throws Exception {
		StandInServer s = new StandInServer(dir);
		s.run("join Steve", "cmd console ct give Steve archer 1");
		String out = s.run("place Steve 10 65 10");
		assertTrue(out.contains("[Steve] [ComplexTurrets] Turret placed!"), out);
		// Placing at y 65 puts the base at 65 and the DISPENSER at 66; turret lookups work from
		// either block.
		assertEquals(Material.OBSIDIAN, block(10, 65, 10));
		assertEquals(Material.DISPENSER, block(10, 66, 10));
		assertEquals(0, held("Steve"));
		PlayerTurret turret = s.turret(10, 66, 10);
		assertEquals("archer", turret.getTurretName());
		assertEquals(Bukkit.getPlayer("Steve").getUniqueId().toString(), turret.getOwnerUUID());
	}

	@Test
	void eachRefusalSendsItsMessageAndPlacesNothing() throws Exception {
		// Turns on per-turret permissions and a turret limit whose default is 1.
		StandInServer.edit(dir, "config.yml", "per_turret_permissions: false", "per_turret_permissions: true",
				"  enabled: false\n  default_limit: 5", "  enabled: true\n  default_limit: 1");
		StandInServer s = new StandInServer(dir);
		s.run("join Steve", "join Alex");
		// Refusals keep the item, so four items are more than the two successful places need.
		for (int i = 0; i < 4; i++) s.run("cmd console ct give Steve archer 1");
		// Each step removes the cause of the previous refusal, so the next rule in turn is the one
		// reached: world, then permission, then room, then height.
		s.run("tp Steve 10 65 10 world_nether");
		refused(s, "Steve", "10 65 10", "You can't place turrets in this world.");
		s.run("tp Steve 0 64 0 world");
		refused(s, "Steve", "10 65 10", "You don't have permission to place this turret.");
		// Alex's stone at 10 67 10 fills the spot where a turret placed at 10 66 10 would put its
		// top block.
		s.run("perm Steve complexturrets.use.archer", "give Alex STONE 1", "place Alex 10 67 10");
		refused(s, "Steve", "10 66 10", "There is no room for the turret here.");
		// A turret at y 319 would put its top block at y 320.
		refused(s, "Steve", "10 319 10", "You are trying to place the turret too high!");
		assertTrue(s.run("place Steve 10 65 10").contains("Turret placed!"));
		// The first turret already reached the default limit of 1.
		refused(s, "Steve", "30 65 30", "You can't place more than 1 turrets.");
		// The highest limit permission counts, granted before or after a lower one.
		s.run("perm Steve complexturrets.limit.1", "perm Steve complexturrets.limit.3");
		// Own turrets: 3 blocks, inclusive; other players' turrets: 8.
		refused(s, "Steve", "13 65 10", "You are too close to one of your turrets.");
		assertTrue(s.run("place Steve 14 65 10").contains("Turret placed!"));
		s.run("op Alex", "cmd console ct give Alex archer 1");
		// 22 is 8 blocks from Steve's turret at 14 and is refused; 23 is 9 away and allowed.
		refused(s, "Alex", "22 65 10", "You are too close to another player's turret.");
		assertTrue(s.run("place Alex 23 65 10").contains("Turret placed!"));
	}

	@Test
	void savedPropertiesComeBackWhenPlacedAgain() throws Exception {
		StandInServer s = new StandInServer(dir);
		s.run("join Steve", "cmd console ct give Steve archer 1");
		// Toggled flags travel on the removed turret's item and come back when it is placed again.
		s.run("place Steve 10 65 10", "rightclick Steve 10 65 10", "click Steve 11", "click Steve 12", "click Steve 14", "click Steve 24");
		assertTrue(block(10, 65, 10).isAir());
		assertTrue(s.run("place Steve 30 65 30").contains("Turret placed!"));
		PlayerTurret turret = s.turret(30, 65, 30);
		assertEquals(TurretAttackPriority.LOWEST_HEALTH, turret.getPriority());
		assertFalse(turret.isAttackMonsters());
		assertTrue(turret.isAttackAnimals());
		assertTrue(turret.isAttackPlayers());
		assertFalse(turret.isAttackOthers());
	}

	@Test
	void menuOpensForOwnerAndTogglesTheTurret() throws Exception {
		// A menu item with custom_model_data but no id of its own still loads.
		StandInServer.edit(dir, "inventory.yml", "      type: priority_item\n", "      type: priority_item\n      custom_model_data: 5\n");
		StandInServer s = new StandInServer(dir);
		s.run("join Steve", "join Alex", "cmd console ct give Steve archer 1", "place Steve 10 65 10");
		PlayerTurret turret = s.turret(10, 65, 10);

		// Alex is neither owner nor holder of complexturrets.open, so he is refused. With the
		// permission he can open the turret, whether he clicks the top block or the base.
		String out = s.run("rightclick Alex 10 66 10");
		assertTrue(out.contains("[Alex] [ComplexTurrets] You can't open this turret.") && !out.contains("opened"), out);
		s.run("perm Alex complexturrets.open");
		assertTrue(s.run("rightclick Alex 10 65 10").contains("[Alex] opened \"Turret Options\""));
		s.run("close Alex");

		// Slots 10, 11, 13 and 15 toggle enabled, priority, attack players and attack others.
		s.run("rightclick Steve 10 65 10", "click Steve 10", "click Steve 11", "click Steve 13", "click Steve 15");
		assertFalse(turret.isEnabled());
		assertEquals(TurretAttackPriority.LOWEST_HEALTH, turret.getPriority());
		assertFalse(turret.isAttackPlayers());
		assertTrue(turret.isAttackOthers());
		// view lists menu slots as slot, material, amount and quoted name, so each item's text
		// must show the new state.
		String view = s.run("view Steve");
		assertTrue(view.contains("10: RED_TERRACOTTA x1 \"Turret: Disabled\""), view);
		assertTrue(view.contains("> Lowest health"), view);
		assertTrue(view.contains("13: RED_TERRACOTTA x1 \"Attack Players: Disabled\""), view);
		assertTrue(view.contains("15: GREEN_TERRACOTTA x1 \"Attack Others: Enabled\""), view);
		s.run("click Steve 10");
		assertTrue(turret.isEnabled());

		// click_commands run; open_inventory moves between menus; infinite ammo needs its permission.
		assertTrue(s.run("click Steve 26").contains("[Steve] Put ammunition in the ammunition menu"));
		assertTrue(s.run("click Steve 20").contains("opened \"Turret Ammunition\""));
		// Without complexturrets.infiniteammo the ammo menu has no Infinite Ammo item. After the
		// permission is granted and the menu reopened, slot 26 of that menu turns it on.
		assertFalse(s.run("view Steve").contains("Infinite Ammo"));
		assertTrue(s.run("click Steve 18").contains("opened \"Turret Options\""));
		s.run("close Steve", "perm Steve complexturrets.infiniteammo", "rightclick Steve 10 65 10", "click Steve 20", "click Steve 26");
		assertTrue(turret.isInfiniteAmmo());
		assertTrue(s.run("view Steve").contains("\"Infinite Ammo: Enabled\""));
	}

	@Test
	void onlyOwnRegionWithWorldGuard() throws Exception {
		StandInServer.edit(dir, "config.yml", "place_turrets_only_on_own_region: false", "place_turrets_only_on_own_region: true");
		StandInServer s = new StandInServer(dir, "WorldGuard");
		// Region home, owned by Steve, spans 0 0 0 to 20 100 20.
		s.run("join Steve", "join Alex", "join Op", "op Op", "region home Steve 0 0 0 20 100 20");
		for (String p : new String[] {"Steve", "Alex", "Op", "Alex"}) s.run("cmd console ct give " + p + " archer 1");
		String msg = "You can only place turrets in your own region.";
		// Steve outside his region and Alex inside Steve's are both refused; Op, and Alex once he
		// holds complexturrets.admin, place outside any region.
		refused(s, "Steve", "50 65 50", msg);
		refused(s, "Alex", "10 65 10", msg);
		assertTrue(s.run("place Steve 10 65 10").contains("Turret placed!"));
		assertTrue(s.run("place Op 60 65 60").contains("Turret placed!"));
		s.run("perm Alex complexturrets.admin");
		assertTrue(s.run("place Alex 80 65 80").contains("Turret placed!"));
	}

	@Test
	void blocksNearTurrets() throws Exception {
		StandInServer.edit(dir, "config.yml", "turret_blocks_nearby_min_distance: 0", "turret_blocks_nearby_min_distance: 1");
		StandInServer s = new StandInServer(dir);
		s.run("join Steve", "cmd console ct give Steve archer 1", "cmd console ct give Steve archer 1", "place Steve 10 65 10", "give Steve STONE 5");
		// This stone would touch the turret's top block diagonally, within the 1-block minimum.
		String out = s.run("place Steve 11 66 11");
		assertTrue(out.contains("[Steve] [ComplexTurrets] Blocks must be placed at a minimum distance of 1 blocks away from turrets!"), out);
		assertTrue(block(11, 66, 11).isAir());
		assertEquals(5, held("Steve"));
		// Both of these spots are accepted, and the second one's message confirms it.
		assertTrue(s.run("place Steve 12 65 10", "place Steve 10 67 10").contains("Steve placed STONE at 10,67,10"));
		assertEquals(Material.STONE, block(12, 65, 10));

		// Turret blocks stay; plain blocks break.
		assertTrue(s.run("break Steve 10 66 10").contains("could not break DISPENSER"));
		assertEquals(Material.DISPENSER, block(10, 66, 10));
		s.run("break Steve 10 67 10");
		assertTrue(block(10, 67, 10).isAir());

		// A turret with a solid block within the distance is refused (the second item moved to hand).
		Bukkit.getPlayer("Steve").getInventory().setItem(0, Bukkit.getPlayer("Steve").getInventory().getItem(1));
		refused(s, "Steve", "13 65 10", "Turrets must be placed at a minimum distance of 1 blocks away from other blocks!");
	}
}
