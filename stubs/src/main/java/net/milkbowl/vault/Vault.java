// Stand-in for the Vault plug-in: registers an Economy with balances in memory; console line "money NAME AMOUNT"
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;
import org.bukkit.craftbukkit.v1_20_R3.Console;
import org.bukkit.craftbukkit.v1_20_R3.ConsoleLines;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin implements ConsoleLines, Economy {

	private final Map<String, Double> balances = new HashMap<>();

	@Override
	public void onEnable() {
		// Vault registers itself here as the Economy provider with in-memory balances; the real
		// Vault plug-in provides no economy of its own, and another economy plug-in registers one.
		getServer().getServicesManager().register(Economy.class, this, this, ServicePriority.Normal);
	}

	public double getBalance(OfflinePlayer player) {
		return balances.getOrDefault(player.getName(), 0.0);
	}

	public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
		double balance = getBalance(player);
		if(amount < 0 || balance < amount) {
			return new EconomyResponse(0, balance, false);
		}
		balances.put(player.getName(), balance - amount);
		Console.out().println("[Economy] " + player.getName() + " paid " + amount + ", has " + (balance - amount));
		return new EconomyResponse(amount, balance - amount, true);
	}

	public boolean line(String[] words) {
		if(!words[0].equals("money") || words.length < 3) {
			return false;
		}
		balances.put(words[1], Double.parseDouble(words[2]));
		Console.out().println("[Economy] " + words[1] + " has " + balances.get(words[1]));
		return true;
	}
}
