/*
 * Sets up the optional integrations the turret plugin uses and hands them out through getters. The
 * constructor creates the hologram, ally and region managers unconditionally. configurar then
 * looks up the Vault economy, notes whether Citizens is present, and keeps DefensiveTurrets and
 * WorldGuard handles only when those plugins are installed. As a result, getEconomy and
 * getWorldGuardManager can return null. migrateFromDefensiveTurrets copies turrets out of
 * DefensiveTurrets into this plugin's turret manager.
 */
package ct.ajneb97.managers;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.managers.holograms.HologramsManager;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.estructura.TurretAttackPriority;

import dt.ajneb97.DefensiveTurrets;
import dt.ajneb97.Torreta;

import java.util.ArrayList;

import net.citizensnpcs.api.CitizensAPI;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.scheduler.BukkitRunnable;

public class DependencyManager {

	private ComplexTurrets plugin;
	private Economy econ;
	private HologramsManager hologramsManager;
	private AllyManager allyManager;
	private RegionManager regionManager;
	private WorldGuardManager worldGuardManager;
	private DefensiveTurrets defensiveTurrets;
	private boolean citizens;
	
	public DependencyManager(ComplexTurrets plugin) {
		this.plugin = plugin;
		this.hologramsManager = new HologramsManager(plugin);
		this.allyManager = new AllyManager(plugin);
		this.regionManager = new RegionManager(plugin);
		this.citizens = false;
		configurar();
	}
	
	public void configurar() {
		setupEconomy();
		if(Bukkit.getServer().getPluginManager().getPlugin("Citizens") != null){
			citizens = true;
		}
		if(Bukkit.getServer().getPluginManager().getPlugin("DefensiveTurrets") != null){
			defensiveTurrets = (DefensiveTurrets) Bukkit.getServer().getPluginManager().getPlugin("DefensiveTurrets");
		}
		if(Bukkit.getServer().getPluginManager().getPlugin("WorldGuard") != null){
			worldGuardManager = new WorldGuardManager(plugin);
		}
	}
	
	/**
	 * Leaves econ null and returns false when Vault is missing or no Economy provider is
	 * registered; getEconomy then returns null.
	 */
	private boolean setupEconomy()
    {
        if (Bukkit.getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = Bukkit.getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        if(econ != null) {
        	return true;
        }
        return false;
    }

	public Economy getEconomy() {
		return econ;
	}
	
	/**
	 * Without Citizens, every entity counts as a non-NPC and the Citizens API is not called.
	 */
	public boolean isNPC(Entity e) {
		if(citizens) {
			return CitizensAPI.getNPCRegistry().isNPC(e);
		}
		return false;		
	}
	
	public HologramsManager getHologramsManager() {
		return hologramsManager;
	}
	
	public AllyManager getAllyManager() {
		return allyManager;
	}
	
	public RegionManager getRegionManager() {
		return regionManager;
	}
	
	public WorldGuardManager getWorldGuardManager() {
		return worldGuardManager;
	}
	
	public boolean hasDefensiveTurrets() {
		if(defensiveTurrets != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Needs defensiveTurrets, which configurar sets only when that plugin is installed. Every
	 * turret type is checked first, so one missing type stops the whole migration with a message
	 * before anything is copied.
	 */
	public void migrateFromDefensiveTurrets(CommandSender sender) {
		TurretsManager turretsManager = plugin.getTurretsManager();
		MensajesManager msgManager = plugin.getMensajesManager();
		ArrayList<Torreta> torretas = defensiveTurrets.getTorretas();
		for(Torreta torreta : torretas) {
			String tipo = torreta.getTipo();
			if(turretsManager.getTurret(tipo) == null) {
				msgManager.enviarMensaje(sender,"&cThe turret &7"+tipo+" &con DefensiveTurrets doesn't exists on ComplexTurrets. Create it first!", true);
				return;
			}
		}
		
		// The copy and save run off the main thread. A progress message is sent whenever the owner
		// id differs from the previous turret's, so turrets listed as A, A, B give two messages.
		new BukkitRunnable() {
		    @Override
		    public void run() {
		    	String lastID = "";
		    	for(Torreta torreta : torretas) {
		    		String id = torreta.getUUIDJugador();
		    		if(!lastID.equals(id)) {
		    			msgManager.enviarMensaje(sender,"&eMigrating data from &7"+id+"&e...", true);
		    		}	
		    		// Settings absent from the old turret get fixed defaults, such as CLOSEST
		    		// attack priority, and the ammo inventory is built from the old ammo count.
		    		PlayerTurret turret = new PlayerTurret(torreta.getTipo(),torreta.getLevel(),torreta.getBase(),torreta.isAtacaMonstruos(),torreta.isAtacaJugadores(),torreta.isAtacaAnimales(),false,TurretAttackPriority.CLOSEST,false,torreta.getAmmo(),torreta.tieneAmmoInfinita(),
		    				torreta.getJugadores(),torreta.getUUIDJugador(),torreta.getJugador(),plugin,0,PlayerTurret.generateAmmoInventoryFromAmmo(torreta.getAmmo()),0L);
		    		turretsManager.createTurret(turret);
		    		lastID = torreta.getUUIDJugador();
		    	}
		    	// Player data is saved once, after all turrets are created and before the
		    	// completion message.
		    	plugin.getConfigsManager().getPlayerConfigsManager().guardarJugadores();
		    	msgManager.enviarMensaje(sender,"&aMigration completed! Restart your server and remove DefensiveTurrets.", true);
		    }
		}.runTaskAsynchronously(plugin);
	}
}
