/*
 * Drives StandInServer with text commands while a listener registered under the Vault plugin
 * cancels or allows each turret event. Each step then checks both the server's output and the
 * state read through ComplexTurretsAPI. Outcomes depend on when OtherPlugin.cancel is toggled, so
 * each block flips it just before the action it should affect.
 */
package ct.ajneb97;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ct.ajneb97.api.ComplexTurretsAPI;
import ct.ajneb97.api.TurretHitByArrowEvent;
import ct.ajneb97.api.TurretLevelUpEvent;
import ct.ajneb97.api.TurretPlaceEvent;
import ct.ajneb97.api.TurretRightClickEvent;
import ct.ajneb97.model.PlayerTurret;

/** Job 21: the static API and the four events, used by another plug-in. */
class ApiTest {

	/**
	 * JUnit gives each test a fresh folder, so no files carry over between runs.
	 */
	@TempDir
	File dir;

	/** Another plug-in's listener: records what it saw and cancels what it is told to. */
	public static class OtherPlugin implements Listener {
		/**
		 * Records each event in the order it arrived, so the test can compare the whole sequence
		 * at once.
		 */
		final List<String> seen = new ArrayList<>();
		/**
		 * Starts as true, so every cancellable event is refused until the test sets it to false.
		 */
		boolean cancel = true;

		@EventHandler
		public void place(TurretPlaceEvent e) {
			seen.add("place " + e.getPlayer().getName() + " " + e.getTurret().getName() + " " + e.getLocation().getBlockX());
			e.setCancelled(cancel);
		}

		@EventHandler
		public void rightClick(TurretRightClickEvent e) {
			seen.add("rightclick " + e.getPlayer().getName());
			e.setCancelled(cancel);
		}

		@EventHandler
		public void levelUp(TurretLevelUpEvent e) {
			seen.add("levelup " + e.getPlayer().getName());
			e.setCancelled(cancel);
		}

		@EventHandler
		public void hit(TurretHitByArrowEvent e) {
			// Only records the hit, with the damager and the damage range; this event is never
			// cancelled.
			seen.add("hit " + e.getDamager().getName() + " " + e.getMinDamage() + "-" + e.getMaxDamage());
		}
	}

	@Test
	void eventsAndStaticCallsWorkForAnotherPlugin() {
		StandInServer s = new StandInServer(dir, "Vault");
		OtherPlugin other = new OtherPlugin();
		// The listener is registered under another plugin's instance, so the events must reach a
		// listener that ComplexTurrets does not own.
		Bukkit.getPluginManager().registerEvents(other, Bukkit.getPluginManager().getPlugin("Vault"));
		s.run("join Steve", "join Alex", "op Steve", "money Steve 1000", "cmd Steve ct give Steve archer 1");

		String out = s.run("place Steve 10 65 10");
		assertTrue(out.contains("could not place"), out);
		// A cancelled place must leave no block behind.
		assertTrue(s.run("block 10 65 10").contains("AIR"), "no block left");
		other.cancel = false;
		assertTrue(s.run("place Steve 10 65 10").contains("Turret placed!"));
		// There are two entries: the cancelled attempt and the successful one, both at x 10.
		assertEquals(List.of("place Steve archer 10", "place Steve archer 10"), other.seen);

		Player steve = Bukkit.getPlayer("Steve");
		Player alex = Bukkit.getPlayer("Alex");
		PlayerTurret turret = ComplexTurretsAPI.getTurretFromLocation(new Location(Bukkit.getWorld("world"), 10, 65, 10));
		assertNotNull(turret);
		assertEquals(List.of(turret), ComplexTurretsAPI.getPlayerTurrets(steve));
		assertTrue(ComplexTurretsAPI.getPlayerTurrets(alex).isEmpty());
		assertFalse(ComplexTurretsAPI.isAllyToTurret(alex, turret));
		// Adding "alex" to the whitelist makes Alex an ally. Clearing the list afterwards makes
		// Alex a non-ally again for the later steps.
		turret.getWhitelistedPlayers().add("alex");
		assertTrue(ComplexTurretsAPI.isAllyToTurret(alex, turret));
		turret.getWhitelistedPlayers().clear();
		ComplexTurretsAPI.damageTurret(turret, 5, alex);
		// A level 1 archer at 40 health loses 5 and ends at 35.
		assertEquals(35, turret.getCurrentHealth());

		other.cancel = true;
		other.seen.clear();
		assertFalse(s.run("rightclick Steve 10 65 10").contains("opened"));
		other.cancel = false;
		s.run("rightclick Steve 10 65 10", "give Steve IRON_INGOT 5");
		other.cancel = true;
		// Slot 16 of the open menu attempts the upgrade. The cancelled level-up leaves level 1,
		// the five iron ingots and the 1000 balance untouched.
		out = s.run("click Steve 16");
		assertFalse(out.contains("Turret upgraded"), out);
		assertEquals(1, turret.getTurretLevel());
		assertTrue(s.run("inv Steve").contains("IRON_INGOT x5"));
		assertEquals(1000, s.plugin().getDependencyManager().getEconomy().getBalance(steve));
		s.run("close Steve", "give Alex BOW", "shoot Alex 10 65 10");
		assertEquals(List.of("rightclick Steve", "rightclick Steve", "levelup Steve", "hit Alex 5-10"), other.seen);
		// A hit of 5 to 10 takes 35 down to no less than 25, and any hit must bring it below 35.
		assertTrue(turret.getCurrentHealth() >= 25 && turret.getCurrentHealth() < 35, "" + turret.getCurrentHealth());
	}
}
