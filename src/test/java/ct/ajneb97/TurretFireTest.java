/*
 * Checks what archer, cannon and healer turrets shoot at and what their hits do. Each test builds
 * a StandInServer with the plugins it names and drives it with console-style lines. edit rewrites
 * a data file and reloads it, which most tests use to push accuracy and chances to 100 so that
 * outcomes are fixed. Results are read back from the entities listing through hp, which pulls one
 * entity's health by regex, and from the sound, death and drop lines that run prints. The cases
 * are mob drops, target rules, walls, range, priority, cannon splash with fire and freeze,
 * criticals, armour, conditions that stop firing, healing and ally protection.
 */
package ct.ajneb97;

import static org.junit.jupiter.api.Assertions.*;

import ct.ajneb97.api.ComplexTurretsAPI;
import ct.ajneb97.model.PlayerTurret;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 4 (turrets fire) and job 16 (ally protection), run through the stand-in console. */
class TurretFireTest {

	@TempDir
	File dir;
	/**
	 * Set by start, which every test calls first; all helpers read it.
	 */
	StandInServer s;

	private void start(String... plugins) {
		s = new StandInServer(dir, plugins);
		// Steve is made operator before he runs ct give for himself.
		s.run("join Steve", "op Steve");
	}

	/** Replaces the first match of each pair in a data file, then reloads. */
	private void edit(String file, String... fromTo) throws Exception {
		// Stops the test at once unless the reload answers Config reloaded!.
		assertTrue(s.reload(file, fromTo).contains("Config reloaded!"));
	}

	/** A level 1 archer at 10 65 10 that never misses, shoots up to 9 targets and has infinite ammo. */
	private void archer() throws Exception {
		edit("turrets/archer.yml", "accuracy: 90", "accuracy: 100", "max_targets: 1", "max_targets: 9");
		// Slot 20 opens the ammo menu, and clicking slot 26 there gives the turret its infinite
		// ammo.
		s.run("cmd Steve ct give Steve archer 1", "place Steve 10 65 10", "rightclick Steve 10 65 10", "click Steve 20", "click Steve 26", "close Steve");
	}

	/** Health of the entity whose `entities` line starts with who (for example "2 ZOMBIE"); 0 once gone. */
	private double hp(String who) {
		// With (?m), ^ matches at the start of every listing line, so "2 ZOMBIE" cannot match "12
		// ZOMBIE". \b stops it from matching inside a longer word, and .*? takes the first hp= on
		// that line. For example, "3 ZOMBIE - @16,65,10 hp=12.5/20" gives 12.5.
		Matcher m = Pattern.compile("(?m)^" + who + "\\b.*?hp=([\\d.]+)").matcher(s.run("entities"));
		// An entity missing from the listing reads as 0, the same as a dead one.
		return m.find() ? Double.parseDouble(m.group(1)) : 0;
	}

	private static int count(String text, String what) {
		// The -1 limit keeps trailing empty pieces, so a match at the very end still counts. For
		// example, "a,b," split on "," gives 3 pieces, which is 2 matches.
		return text.split(Pattern.quote(what), -1).length - 1;
	}

	@Test
	void killedMobsDropNothingOnlyWithTheSetting() throws Exception {
		start("Vault");
		archer();
		// block_mob_drop_on_turret_kill defaults to true, so the turret's kill leaves no rotten
		// flesh.
		String out = s.run("spawn ZOMBIE 14 65 10", "tick 260");
		assertTrue(out.contains("ZOMBIE #2 died\n"), out);
		assertFalse(out.contains("ROTTEN_FLESH"));
		edit("config.yml", "block_mob_drop_on_turret_kill: true", "block_mob_drop_on_turret_kill: false");
		out = s.run("spawn ZOMBIE 14 65 10", "tick 260");
		// With the setting off, the kill gives exp and normal loot.
		assertTrue(out.contains("died (5 exp)") && out.contains("ROTTEN_FLESH x1 dropped"), out);
	}

	@Test
	void targetsFollowFlagsGameModeNpcsAndInvisibility() throws Exception {
		start("Vault", "Citizens");
		archer();
		// Around the turret: Steve (the owner) to the east, creative Bob to the south, Carl to the
		// west, Dan (made invisible next) to the north, a Citizens NPC, a cow and a villager.
		s.run("join Bob", "join Carl", "join Dan", "gamemode Bob CREATIVE", "tp Steve 12 65 10", "tp Bob 10 65 14",
				"tp Carl 6 65 10", "tp Dan 10 65 6", "npc Guard 13 65 13", "spawn COW 7 65 7", "spawn VILLAGER 7 65 13");
		Bukkit.getPlayer("Dan").addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 100000, 0));
		s.run("tick 22");
		// Only Carl, a plain survival player, is hit in the 22 ticks.
		assertTrue(hp("\\d+ PLAYER Carl") < 20);
		for (String spared : new String[] {"PLAYER Steve", "PLAYER Bob", "PLAYER Dan", "PLAYER Guard"}) {
			assertEquals(20, hp("\\d+ " + spared), spared);
		}
		// Animals and other mobs are not targets by default: the cow keeps 10 health and the
		// villager 20.
		assertEquals(10, hp("\\d+ COW"));
		assertEquals(20, hp("\\d+ VILLAGER"));
		// Turret menu slots 14 and 15 turn on attacking animals and other mobs.
		s.run("rightclick Steve 10 65 10", "click Steve 14", "click Steve 15", "close Steve", "tick 22");
		assertTrue(hp("\\d+ COW") < 10);
		assertTrue(hp("\\d+ VILLAGER") < 20, "others");
		// With ignore_damage_to_invisible_players off, invisible Dan becomes a target.
		edit("config.yml", "ignore_damage_to_invisible_players: true", "ignore_damage_to_invisible_players: false");
		s.run("tick 22");
		assertTrue(hp("\\d+ PLAYER Dan") < 20);
	}

	@Test
	void wallsRangeAndPriority() throws Exception {
		start("Vault");
		// Only accuracy changes, so this turret keeps its configured max_targets.
		edit("turrets/archer.yml", "accuracy: 90", "accuracy: 100");
		s.run("cmd Steve ct give Steve archer 1", "place Steve 10 65 10", "rightclick Steve 10 65 10", "click Steve 20", "click Steve 26", "close Steve",
				"give Steve STONE 64");
		// Builds a stone wall at x 12, three wide (z 9 to 11) and four high (y 65 to 68), between
		// the turret at x 10 and the zombie at x 14.
		for (int y = 65; y <= 68; y++) {
			for (int z = 9; z <= 11; z++) {
				s.run("place Steve 12 " + y + " " + z);
			}
		}
		// Zombie 2 at x 14 is behind the wall, and zombie 3 at x 23 is 13 blocks out.
		s.run("spawn ZOMBIE 14 65 10", "spawn ZOMBIE 23 65 10", "tick 45");
		assertEquals(20, hp("2 ZOMBIE"));
		// The stricter wall check still treats the wall as blocking.
		edit("config.yml", "walls_better_check: false", "walls_better_check: true");
		s.run("tick 45");
		assertEquals(20, hp("2 ZOMBIE"));
		// Breaking the middle column from y 65 to 67 opens the line of fire, while y 68 stays in
		// place.
		s.run("break Steve 12 65 10", "break Steve 12 66 10", "break Steve 12 67 10", "tick 22");
		double near = hp("2 ZOMBIE");
		assertTrue(near < 20);
		assertEquals(20, hp("3 ZOMBIE"), "out of range");
		// The far zombie is hurt most, so only the lowest health priority picks it.
		s.run("spawn ZOMBIE 18 65 10", "explode 18 65 11.5 2");
		double far = hp("\\d+ ZOMBIE - @18");
		assertTrue(far > 0 && far < 10);
		s.run("tick 20");
		// Under the default priority the hurt far zombie is left alone for 20 ticks.
		assertEquals(far, hp("\\d+ ZOMBIE - @18"));
		// tick 2 lets a shot already aimed land
		s.run("rightclick Steve 10 65 10", "click Steve 11", "close Steve", "tick 2");
		near = hp("2 ZOMBIE");
		far = hp("\\d+ ZOMBIE - @18");
		s.run("tick 22");
		// Now the near zombie is spared and only the weaker far one loses health.
		assertEquals(near, hp("2 ZOMBIE"));
		assertTrue(hp("\\d+ ZOMBIE - @18") < far);
	}

	@Test
	void cannonHitsWhereItLandsWithSplashAndFireAndFreeze() throws Exception {
		start("Vault");
		// The test then expects every shot to land and both zombies hit to carry fire and freeze.
		edit("turrets/cannon.yml", "accuracy: 85", "accuracy: 100", "probability: 40", "probability: 100", "probability: 20", "probability: 100");
		s.run("cmd Steve ct give Steve cannon 2", "place Steve 10 65 10", "spawn ZOMBIE 11 65 11", "spawn ZOMBIE 16 65 10", "spawn ZOMBIE 17 65 11");
		// The launch sounds at the top centre of the turret block, 10.5,66.5,10.5.
		assertTrue(s.run("tick 10").contains("Sound ENTITY_GENERIC_EXPLODE at 10.5,66.5,10.5"));
		assertEquals(20, hp("3 ZOMBIE"), "still in flight");
		String out = s.run("tick 30");
		// The shell lands on one of the two far zombies, and the splash hurts both of them, per
		// the checks below.
		assertTrue(out.matches("(?s).*Sound ENTITY_GENERIC_EXPLODE at (16,65,10|17,65,11)\n.*"), out);
		String all = s.run("entities");
		assertTrue(all.matches("(?s).*3 ZOMBIE - @16,65,10 hp=[\\d.]+/20 fire=\\d+ freeze=\\d+\n.*"), all);
		assertTrue(all.matches("(?s).*4 ZOMBIE - @17,65,11 hp=[\\d.]+/20 fire=\\d+ freeze=\\d+\n.*"), all);
		assertTrue(hp("3 ZOMBIE") < 20 && hp("4 ZOMBIE") < 20);
		// The zombie one block away diagonally is never aimed at.
		assertEquals(20, hp("2 ZOMBIE"), "nearer than the minimum distance");
	}

	@Test
	void levelThreeShootsTwoTargetsForOneAmmoWithCriticalsAndActions() throws Exception {
		start("Vault", "DecentHolograms");
		// Raises the chances that the criticals, slowness and knockback checked below depend on to
		// 100.
		edit("turrets/archer.yml", "probability: 30", "probability: 100", "probability: 25", "probability: 100", "chance: 15", "chance: 100");
		s.run("cmd Steve ct give Steve archer 3", "place Steve 10 65 10", "cmd Steve ct giveammo Steve archer 1", "rightclick Steve 10 65 10",
				"click Steve 20", "click Steve 81 SHIFT_LEFT", "close Steve", "spawn ZOMBIE 14 65 10", "spawn ZOMBIE 10 65 15", "spawn ZOMBIE 4 65 10");
		String out = s.run("tick 60");
		// Two shot sounds and two criticals come from the single arrow; after that the turret has
		// no ammo left.
		assertEquals(2, count(out, "Sound ENTITY_ARROW_SHOOT"), out);
		assertEquals(2, count(out, ": CRITICAL -"), out);
		assertEquals(0, s.turret(10, 65, 10).getTotalAmmo());
		String all = s.run("entities");
		// Hit zombies get slowness level 1 and a knockback of 0.8 away from the turret: +x for the
		// east zombie and +z for the south one.
		assertTrue(all.contains("@14,65,10 hp=") && all.contains("SLOW:1/") && all.contains("velocity=0.8,0,0"), all);
		assertTrue(all.contains("velocity=0,0,0.8"), all);
		for (String z : new String[] {"2 ZOMBIE", "3 ZOMBIE"}) {
			// Each hit zombie is down 10 to 14; the 0.01 allows for rounding.
			assertTrue(hp(z) >= 6 - 0.01 && hp(z) <= 10, z);
		}
		// The west zombie gets nothing.
		assertEquals(20, hp("4 ZOMBIE"));
	}

	@Test
	void armourReducesDamageAndLosesDurability() throws Exception {
		start("Vault");
		// With the threshold at 0, any hit wears Carl's armour.
		edit("config.yml", "min_damage_to_reduce_durability: 2", "min_damage_to_reduce_durability: 0");
		s.run("join Carl", "tp Carl 14 65 10");
		EntityEquipment eq = Bukkit.getPlayer("Carl").getEquipment();
		eq.setChestplate(new ItemStack(Material.DIAMOND_CHESTPLATE));
		eq.setHelmet(new ItemStack(Material.IRON_HELMET));
		archer();
		s.run("tick 22");
		// 10 armour points: 2-4 damage less 40%
		double hp = hp("\\d+ PLAYER Carl");
		// 8 points from the diamond chestplate plus 2 from the iron helmet give 10. At 40% off, a
		// 2 to 4 hit costs 1.2 to 2.4, leaving 17.6 to 18.8 health.
		assertTrue(hp >= 20 - 2.4 - 0.01 && hp <= 20 - 1.2, "" + hp);
		// Each worn piece loses exactly 1 durability.
		assertEquals(1, ((Damageable) eq.getChestplate().getItemMeta()).getDamage());
		assertEquals(1, ((Damageable) eq.getHelmet().getItemMeta()).getDamage());
	}

	@Test
	void disabledOwnerOfflineAndActivationDelayStopFiring() throws Exception {
		start("Vault");
		// The launch sound at the cannon's own position marks each time it fires.
		String origin = "Sound ENTITY_GENERIC_EXPLODE at 10.5,66.5,10.5";
		s.run("cmd Steve ct give Steve cannon 1", "place Steve 10 65 10", "spawn ZOMBIE 16 65 10", "quit Steve");
		// By default the cannon fires even though its owner has quit.
		assertTrue(s.run("tick 70").contains(origin), "fires while the owner is away");
		edit("config.yml", "enable_turrets_only_when_owner_is_online: false", "enable_turrets_only_when_owner_is_online: true");
		assertFalse(s.run("tick 70").contains(origin));
		s.run("join Steve");
		assertTrue(s.run("tick 70").contains(origin));
		// Slot 10 of the turret menu disables the turret.
		s.run("rightclick Steve 10 65 10", "click Steve 10", "close Steve");
		assertFalse(s.run("tick 70").contains(origin));
		assertFalse(s.turret(10, 65, 10).isEnabled());
		// A new cannon placed with activation_delay 3600 stays silent for 70 ticks, although a
		// zombie is in reach.
		edit("turrets/cannon.yml", "activation_delay: 0", "activation_delay: 3600");
		s.run("cmd Steve ct give Steve cannon 1", "place Steve 30 65 30", "spawn ZOMBIE 36 65 30");
		assertNotNull(s.turret(30, 65, 30));
		assertFalse(s.run("tick 70").contains("Sound ENTITY_GENERIC_EXPLODE at 30.5,66.5,30.5"));
	}

	@Test
	void healerHealsTheOwnersHurtTamedWolfOnly() {
		start("Vault");
		// Steve's and Alex's tamed wolves are both hurt below 8 by one blast.
		s.run("join Alex", "spawn WOLF 30 65 30 Steve", "spawn WOLF 31 65 31 Alex", "explode 30 65 32 1");
		double alexWolf = hp("4 WOLF");
		assertTrue(hp("3 WOLF") < 8 && alexWolf < 8);
		// After 100 ticks near Steve's healer, only Steve's wolf is back at 8.
		s.run("cmd Steve ct give Steve healer 1", "place Steve 27 65 27", "tick 100");
		assertEquals(8, hp("3 WOLF"));
		assertEquals(alexWolf, hp("4 WOLF"));
	}

	@Test
	void allyProtectionSparesTownMates() throws Exception {
		start("Vault", "Towny");
		archer();
		// Oak holds Steve and Alex, and nation North joins Oak with Ash, so Carl is a nation mate.
		// Bob in Elm is neither.
		s.run("join Alex", "join Bob", "join Carl", "town Oak Steve Alex", "town Elm Bob", "town Ash Carl", "nation North Oak Ash",
				"tp Alex 14 65 10", "tp Bob 10 65 14", "tp Carl 6 65 10", "tick 22");
		assertTrue(hp("\\d+ PLAYER Alex") < 20, "no ally protection by default");
		// Nor against a town mate's arrows, which hurt the turret only then.
		s.run("give Alex BOW", "shoot Alex 10 66 10");
		assertTrue(s.turret(10, 65, 10).getCurrentHealth() < 40);
		// Health goes back to 40 so that the final arrow check starts from a known value.
		s.turret(10, 65, 10).setCurrentHealth(40);
		edit("config.yml", "ally_protection: false", "ally_protection: true");
		// Two ticks let shots already in flight land before the health snapshots are taken.
		s.run("tick 2");
		double alex = hp("\\d+ PLAYER Alex"), bob = hp("\\d+ PLAYER Bob"), carl = hp("\\d+ PLAYER Carl");
		s.run("tick 22");
		assertEquals(alex, hp("\\d+ PLAYER Alex"), "town mate");
		assertEquals(carl, hp("\\d+ PLAYER Carl"), "nation mate");
		assertTrue(hp("\\d+ PLAYER Bob") < bob);
		PlayerTurret turret = s.turret(10, 65, 10);
		// The API's ally check agrees with who was spared: Alex and Carl are allies, Bob is not.
		assertTrue(ComplexTurretsAPI.isAllyToTurret(Bukkit.getPlayer("Alex"), turret));
		assertTrue(ComplexTurretsAPI.isAllyToTurret(Bukkit.getPlayer("Carl"), turret));
		assertFalse(ComplexTurretsAPI.isAllyToTurret(Bukkit.getPlayer("Bob"), turret));
		// With protection on, Alex's arrow no longer hurts the turret.
		s.run("shoot Alex 10 66 10");
		assertEquals(40, turret.getCurrentHealth());
	}
}
