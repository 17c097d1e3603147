/*
 * Runs /ct give, /ct giveammo and /ct setdamage through StandInServer as op, console and an
 * unprivileged player. Each check looks for the sent message and then for what landed in, or
 * stayed out of, the inventory.
 */
package ct.ajneb97;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 2 (/ct give and giveammo) and the messages of /ct setdamage. */
class CommandTest {

	@TempDir
	File dir;

	@Test
	void giveHandsTaggedTurretAndAmmoItems() throws Exception {
		// Adds custom_model_data 7 to the archer block before the server loads it, so the given
		// item must show model=7.
		StandInServer.edit(dir, "turrets/archer.yml", "  block:\n    id: DISPENSER\n", "  block:\n    id: DISPENSER\n    custom_model_data: 7\n");
		StandInServer s = new StandInServer(dir);
		s.run("join Steve", "op Steve");
		assertTrue(s.run("cmd Steve ct give Steve archer 2").contains("Gave the turret archer (level 2) to Steve."));
		// 70 ammunition splits into a full stack of 64 in slot 1 and 6 in slot 2.
		assertTrue(s.run("cmd console ct giveammo Steve archer 70").contains("Gave 70 ammunition of archer to Steve."));
		String inv = s.run("inv Steve");
		assertTrue(inv.contains("0: DISPENSER x1 \"Archer Turret\" [Level: 2 | Damage: 3.0-5.0"), inv);
		assertTrue(inv.contains("Health: 60"), inv);
		// The turret item carries its id and level as data keys; those keys, and not the display
		// text, identify it.
		assertTrue(inv.contains("] model=7 {complex_turrets_turret_id=archer, complex_turrets_turret_level=2"), inv);
		assertTrue(inv.contains("1: ARROW x64 \"Archer Ammo\""), inv);
		assertTrue(inv.contains("2: ARROW x6 \"Archer Ammo\" [Ammunition for the Archer Turret.] {complex_turrets_ammunition_id=archer}"), inv);
	}

	@Test
	void giveRefusalsSendMessages() {
		StandInServer s = new StandInServer(dir);
		s.run("join Alex");
		// Without op or a permission the command is refused. After complexturrets.admin is
		// granted, each bad argument gets its own message.
		assertTrue(s.run("cmd Alex ct give Alex archer 1").contains("[Alex] [ComplexTurrets] You don't have permissions to use this command."));
		s.run("perm Alex complexturrets.admin");
		assertTrue(s.run("cmd Alex ct give Bob archer 1").contains("The player Bob is not online."));
		assertTrue(s.run("cmd Alex ct give Alex laser 1").contains("The turret laser doesn't exist."));
		assertTrue(s.run("cmd Alex ct give Alex archer x").contains("Use a valid number (or level): x"));
		// Level 9 gets the same refusal as a non-number, because the archer has no such level.
		assertTrue(s.run("cmd Alex ct give Alex archer 9").contains("Use a valid number (or level): 9"));
		assertTrue(s.run("cmd Alex ct giveammo Alex cannon 5").contains("The turret cannon has no ammunition item."));
		assertTrue(s.run("cmd Alex ct give Alex").contains("/ct give <player> <turret> <level>"));
		// None of the refused commands may put anything into the inventory.
		assertEquals("", s.run("inv Alex").trim());
	}

	@Test
	void setDamageMessages() {
		StandInServer s = new StandInServer(dir);
		s.run("join Steve", "op Steve");
		// setdamage needs a player, so the console gets a refusal.
		assertTrue(s.run("cmd console ct setdamage 5 8").contains("This command can only be used by a player."));
		assertTrue(s.run("cmd Steve ct setdamage 5 8").contains("You must have an item in your hand."));
		s.run("give Steve STONE");
		assertTrue(s.run("cmd Steve ct setdamage 5 8").contains("You can only set the turret damage to bows."));
		s.run("give Steve BOW");
		assertTrue(s.run("cmd Steve ct setdamage 5").contains("You need to use /ct setdamage <min_damage> <max_damage>"));
		assertTrue(s.run("cmd Steve ct setdamage a b").contains("Use valid numbers for min and max damage."));
		// A minimum above the maximum is refused with the same message as non-numeric input.
		assertTrue(s.run("cmd Steve ct setdamage 8 5").contains("Use valid numbers for min and max damage."));
		assertTrue(s.run("cmd Steve ct setdamage 5 8").contains("Turret damage set correctly for this item: 5-8"));
		assertTrue(s.run("inv Steve").contains("complex_turrets_turret_damage_min=5, complex_turrets_turret_damage_max=8"));
		// With no arguments, setdamage removes both damage tags from the held item.
		assertTrue(s.run("cmd Steve ct setdamage").contains("Turret damage for this item was removed."));
		assertFalse(s.run("inv Steve").contains("complex_turrets_turret_damage"));
	}
}
