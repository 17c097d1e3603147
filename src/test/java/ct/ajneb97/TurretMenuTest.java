/*
 * Drives the turret menus as Steve through a StandInServer. Each test places turrets, opens a menu
 * with a right click and presses slots by raw number. It then checks the open top inventory,
 * Steve's own inventory, the turret record and the printed output. top and type read whichever
 * menu Steve has open, count totals a material across his inventory, and shiftAll pushes
 * everything he holds into the open menu. The cases are loading and taking out ammo, paged ammo
 * storage, upgrades paid in money and items, removal rules, the whitelist with its chat prompt,
 * and cleanup when a turret goes while a menu or prompt is still open.
 */
package ct.ajneb97;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ct.ajneb97.managers.ItemManager;
import ct.ajneb97.model.PlayerTurret;

/** Jobs 6-9: the ammunition menu and its pages, upgrade, removal and whitelist from the turret menu. */
class TurretMenuTest {

	@TempDir
	File dir;

	private static Inventory top() {
		return Bukkit.getPlayer("Steve").getOpenInventory().getTopInventory();
	}

	private static String type(int slot) {
		// Reads the item-type tag of a slot in the open menu; the page tests expect null where no
		// such tagged item is.
		return ItemManager.getTagStringItem(top().getItem(slot), "complex_turrets_item_type");
	}

	/** Amount of items of this material in Steve's own inventory. */
	private static int count(Material m) {
		int n = 0;
		for (ItemStack i : Bukkit.getPlayer("Steve").getInventory().getContents()) {
			n += i != null && i.getType() == m ? i.getAmount() : 0;
		}
		return n;
	}

	/** Shift-clicks every slot of Steve's inventory below a top menu of this size. */
	private static void shiftAll(StandInServer s, int topSize) {
		// The raw slots after the top menu are Steve's 27 main slots, then his 9 hotbar slots, 36
		// in all.
		for (int raw = topSize; raw < topSize + 36; raw++) {
			s.run("click Steve " + raw + " SHIFT_LEFT");
		}
	}

	@Test
	void ammunitionMenuKeepsAmmoUpToMaxAndTurretUsesIt() throws Exception {
		StandInServer s = new StandInServer(dir);
		s.run("join Steve", "cmd console ct give Steve archer 1", "place Steve 10 65 10", "give Steve DIRT 5",
				"cmd console ct giveammo Steve archer 1200", "rightclick Steve 10 65 10", "click Steve 20");
		// A level 1 turret's ammo menu has 27 slots.
		assertEquals(27, top().getSize());
		shiftAll(s, 27);
		int inMenu = 0;
		// Ammo sits in slots 0 to 17.
		for (int i = 0; i < 18; i++) {
			inMenu += top().getItem(i) == null ? 0 : top().getItem(i).getAmount();
		}
		// 18 slots x 64 = 1152 arrows fit, leaving 1200 - 1152 = 48 with Steve, and the dirt is
		// refused.
		assertEquals(1152, inMenu);
		assertEquals(48, count(Material.ARROW));
		assertEquals(5, count(Material.DIRT));
		// Ammo taken out again stacks with given ammo.
		s.run("click Steve 17", "click Steve 27", "click Steve 16", "close Steve", "cmd console ct giveammo Steve archer 10");
		// 1152 - 2 x 64 = 1024 arrows stay in the turret.
		assertEquals(1024, s.turret(10, 65, 10).getTotalAmmo());
		// Steve holds 48 + 128 + 10 = 186 arrows.
		assertEquals(186, count(Material.ARROW));
		ItemStack given = Bukkit.getPlayer("Steve").getInventory().getItem(8);
		for (ItemStack i : Bukkit.getPlayer("Steve").getInventory().getContents()) {
			// Every arrow stack Steve holds must be similar to the freshly given one, so ammo
			// taken from the menu carries no extra item data.
			assertTrue(i == null || i.getType() != Material.ARROW || i.isSimilar(given), "" + i);
		}

		// The turret fires its ammo and the open menu follows.
		s.run("rightclick Steve 10 65 10", "click Steve 20", "spawn ZOMBIE 14 65 10", "tick 60");
		int left = s.turret(10, 65, 10).getTotalAmmo();
		assertTrue(left < 1024, "" + left);
		int shown = 0;
		for (int i = 0; i < 18; i++) {
			shown += top().getItem(i) == null ? 0 : top().getItem(i).getAmount();
		}
		// The menu stays open while the turret shoots, and the amounts it shows match the turret's
		// count.
		assertEquals(left, shown);
	}

	@Test
	void ammoPagesAreSavedOnPageChange() throws Exception {
		StandInServer s = new StandInServer(dir);
		s.run("join Steve", "cmd console ct give Steve archer 3", "place Steve 10 65 10",
				"cmd console ct giveammo Steve archer 64", "rightclick Steve 10 65 10", "click Steve 20");
		// At level 3 the menu has 54 slots, with a next-page button at 52 and no previous-page
		// button on page one.
		assertEquals("ammo_next_page", type(52));
		assertNull(type(51));
		s.run("click Steve 52");
		assertEquals("ammo_previous_page", type(51));
		assertNull(type(52));
		// Raw 81 is Steve's first hotbar slot under a 54-slot menu, so the 64 arrows go onto page
		// 2; 51 then goes back to page 1.
		s.run("click Steve 81 SHIFT_LEFT", "click Steve 51");
		PlayerTurret t = s.turret(10, 65, 10);
		// Changing page saved page 2: the turret holds the 64 in that page's slot 0, and page 1
		// shows none.
		assertEquals(64, t.getTotalAmmo());
		assertEquals(64, t.getAmmoInventoryPage(2).getSlots().get(0).getAmount());
		assertNull(top().getItem(0));
		s.run("click Steve 52");
		assertEquals(64, top().getItem(0).getAmount());
	}

	@Test
	void upgradeChargesMoneyAndItemsOrChangesNothing() throws Exception {
		// A lore line after the item costs is filled in too, also when the next level costs no items.
		StandInServer.edit(dir, "turrets/archer.yml", "    - '%items_cost%'\n", "    - '%items_cost%'\n    - '&7Next level: &e%next_level%'\n",
				"    shield_reduction: 0.5\n    item_cost:\n      iron:\n        id: IRON_INGOT\n        amount: 10", "    shield_reduction: 0.5\n    no_item_cost:\n      iron:\n        id: IRON_INGOT\n        amount: 10");
		// The second edit renames the item_cost under the shield_reduction 0.5 entry to
		// no_item_cost, so that level costs no items.
		StandInServer s = new StandInServer(dir, "Vault");
		s.run("join Steve", "cmd console ct give Steve archer 3", "place Steve 20 65 10",
				"cmd console ct give Steve archer 1", "place Steve 10 65 10", "rightclick Steve 10 65 10");
		Player steve = Bukkit.getPlayer("Steve");
		PlayerTurret t = s.turret(10, 65, 10);
		// Slot 16 is the upgrade item; money is checked before items.
		assertTrue(s.run("click Steve 16").contains("You don't have enough money"));
		s.run("money Steve 1000");
		assertTrue(s.run("click Steve 16").contains("You don't have the items needed"));
		// The failed attempts change neither the level nor the balance.
		assertEquals(1, t.getTurretLevel());
		assertEquals(1000, s.plugin().getDependencyManager().getEconomy().getBalance(steve));
		String out = s.run("give Steve IRON_INGOT 7", "click Steve 16");
		assertTrue(out.contains("Turret upgraded to level 2!") && out.contains("sound ENTITY_PLAYER_LEVELUP"), out);
		assertEquals(2, t.getTurretLevel());
		assertEquals(60, t.getMaxHealth());
		// Level 2 cost 1000 - 900 = 100 money and 7 - 2 = 5 iron ingots.
		assertEquals(900, s.plugin().getDependencyManager().getEconomy().getBalance(steve));
		assertEquals(2, count(Material.IRON_INGOT));
		List<String> lore = top().getItem(16).getItemMeta().getLore();
		// The colour codes are stripped before the first lore line is checked for the level step.
		assertTrue(lore.get(0).replaceAll("§.", "").contains("2 -> 3"));
		assertEquals("Next level: 3", lore.get(lore.size() - 1).replaceAll("§.", ""));

		// The last level's item only shows the stats.
		s.run("close Steve", "rightclick Steve 20 65 10");
		// At the last level the click prints nothing beyond its own echo, and the turret stays at
		// level 3.
		assertEquals("", s.run("click Steve 16").replaceAll("Steve clicked.*\\n", ""));
		assertEquals(3, s.turret(20, 65, 10).getTurretLevel());
	}

	@Test
	void deleteItemRemovesTurretByTheRules() throws Exception {
		StandInServer.edit(dir, "config.yml", "no_ammo_required_to_remove: false", "no_ammo_required_to_remove: true");
		StandInServer s = new StandInServer(dir);
		// Slot 14 turns on attacking animals. After the 70 arrows are loaded, slot 45 leads back
		// to the menu whose slot 24 removes the turret.
		s.run("join Steve", "cmd console ct give Steve archer 2", "place Steve 10 65 10",
				"cmd console ct giveammo Steve archer 70", "rightclick Steve 10 65 10", "click Steve 14",
				"click Steve 20", "click Steve 81 SHIFT_LEFT", "click Steve 82 SHIFT_LEFT", "click Steve 45");
		PlayerTurret t = s.turret(10, 65, 10);
		t.setCurrentHealth(30);
		// Full health is checked before the ammo is.
		assertTrue(s.run("click Steve 24").contains("To remove this turret it must have full health."));
		t.setCurrentHealth(60);
		assertTrue(s.run("click Steve 24").contains("To remove this turret you must take the ammo first."));
		// Neither refusal removes the turret.
		assertSame(t, s.turret(10, 65, 10));

		s.reload("config.yml", "no_ammo_required_to_remove: true", "no_ammo_required_to_remove: false");
		s.run("rightclick Steve 10 65 10");
		assertTrue(s.run("click Steve 24").contains("Turret removed."));
		assertNull(s.turret(10, 65, 10));
		assertTrue(Bukkit.getWorld("world").getBlockAt(10, 66, 10).getType().isAir());
		assertNull(s.plugin().getInventoryManager().getPlayerInventory(Bukkit.getPlayer("Steve")));
		// Removal hands back all 70 arrows, clears the block and Steve's menu record, and puts the
		// turret item in slot 0.
		assertEquals(70, count(Material.ARROW));
		ItemStack item = Bukkit.getPlayer("Steve").getInventory().getItem(0);
		assertEquals(2, ItemManager.getTagIntItem(item, "complex_turrets_turret_level"));
		// By default the item keeps both the level and the animal setting.
		assertEquals("true", ItemManager.getTagStringItem(item, "complex_turrets_turret_attack_animals"));

		s.reload("config.yml", "save_properties_on_remove: true", "save_properties_on_remove: false");
		s.run("place Steve 10 65 10", "rightclick Steve 10 65 10", "click Steve 24");
		// With saving off, removing the re-placed turret gives an item without the animal tag.
		assertNull(ItemManager.getTagStringItem(Bukkit.getPlayer("Steve").getInventory().getItem(0), "complex_turrets_turret_attack_animals"));
	}

	@Test
	void whitelistAddRemoveAndApply() throws Exception {
		StandInServer.edit(dir, "config.yml", "information_holograms_always_visible: true", "information_holograms_always_visible: false");
		StandInServer s = new StandInServer(dir, "DecentHolograms");
		s.run("join Steve", "join Alex", "cmd console ct give Steve archer 1", "place Steve 10 65 10",
				"cmd console ct give Steve archer 1", "place Steve 20 65 10", "tp Alex 13 65 10");
		// Infinite ammo lets the turret fire at Alex, 3 blocks away, whenever he is not
		// whitelisted.
		s.turret(10, 65, 10).setInfiniteAmmo(true);
		// Slot 22 opens the whitelist menu, and its slot 21 asks for a name in chat.
		s.run("rightclick Steve 10 65 10", "click Steve 22");
		// The private hologram stays while the name is typed.
		assertFalse(s.run("click Steve 21").contains("removed"));
		// The typed name is handled on the next tick.
		assertTrue(s.run("chat Steve Alex", "tick 1").contains("Player Alex added to the whitelist."));
		// Once a name is taken, later chat is plain chat again.
		assertTrue(s.run("chat Steve Alex").contains("<Steve> Alex"));
		s.run("click Steve 21");
		// Names are compared ignoring case, so alex counts as Alex.
		assertTrue(s.run("chat Steve alex", "tick 1").contains("Player alex is already in the whitelist."));
		assertEquals(List.of("Alex"), s.turret(10, 65, 10).getWhitelistedPlayers());
		s.run("tick 60");
		// After 60 ticks whitelisted Alex still has full health.
		assertEquals(20, Bukkit.getPlayer("Alex").getHealth());

		s.run("click Steve 23");
		// Slot 23 copies this whitelist to Steve's other turret.
		assertEquals(List.of("Alex"), s.turret(20, 65, 10).getWhitelistedPlayers());
		s.run("click Steve 0 LEFT");
		assertEquals(List.of("Alex"), s.turret(10, 65, 10).getWhitelistedPlayers());
		// A left click on a listed entry does nothing; a right click removes it and empties the
		// slot.
		assertTrue(s.run("click Steve 0 RIGHT").contains("Player Alex removed from the whitelist."));
		assertTrue(s.turret(10, 65, 10).getWhitelistedPlayers().isEmpty());
		assertNull(top().getItem(0));
		assertTrue(s.run("close Steve").contains("removed"));
		s.run("tick 60");
		// Once Alex is off the list, the turret shoots him.
		assertTrue(Bukkit.getPlayer("Alex").getHealth() < 20);
	}

	@Test
	void removedTurretLeavesNoMenuOrNamePromptBehind() throws Exception {
		StandInServer s = new StandInServer(dir);
		s.run("join Steve", "join Admin", "op Admin", "cmd console ct give Steve archer 1", "place Steve 10 65 10",
				"rightclick Steve 10 65 10", "rightclick Admin 10 65 10", "click Steve 24");
		Player admin = Bukkit.getPlayer("Admin");
		assertNull(s.plugin().getInventoryManager().getPlayerInventory(admin));
		assertFalse(s.run("click Admin 24").contains("Turret removed."));
		// Admin's menu record is gone, his click no longer removes anything and his first
		// inventory slot stays empty.
		assertEquals(0, admin.getInventory().firstEmpty());

		// A name typed after the turret went, or after quitting, is plain chat.
		s.run("place Steve 10 65 10", "rightclick Steve 10 65 10", "click Steve 22", "click Steve 21",
				"rightclick Steve 10 65 10", "click Steve 24");
		// The name prompt is opened, then the turret is removed, so the typed name is plain chat.
		assertTrue(s.run("chat Steve Bob", "tick 1").contains("<Steve> Bob"));
		// The prompt is opened, then Steve quits and rejoins.
		s.run("place Steve 10 65 10", "rightclick Steve 10 65 10", "click Steve 22", "click Steve 21", "quit Steve", "join Steve");
		assertTrue(s.run("chat Steve hello", "tick 1").contains("<Steve> hello"));
		// Neither case adds anyone to the whitelist.
		assertTrue(s.turret(10, 65, 10).getWhitelistedPlayers().isEmpty());
	}
}
