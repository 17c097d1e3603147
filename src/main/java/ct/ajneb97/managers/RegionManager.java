/*
 * Works out whether a player owns the claim at a location, using whichever land or faction plugin
 * is installed. configurar runs once from the constructor. It picks a single RegionCompatibility
 * by checking plugins in a fixed priority order, and it stores any API handle that the matching
 * check needs. isOwnerRegion then switches on that stored value and calls the one plugin-specific
 * check. The fields hold the state the checks share: the chosen compatibility plus the integration
 * objects set only for the Lands, SimpleClans, UltimateClans, MedievalFactions and Konquest
 * branches.
 */
package ct.ajneb97.managers;

import com.github.rumsfield.konquest.api.KonquestAPI;
import com.github.rumsfield.konquest.api.model.KonquestKingdom;
import com.github.rumsfield.konquest.api.model.KonquestTerritory;
import com.massivecraft.factions.Board;
import com.massivecraft.factions.FLocation;
import com.massivecraft.factions.FPlayer;
import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.Faction;
import com.palmergames.bukkit.towny.TownyAPI;
import com.palmergames.bukkit.towny.object.Resident;
import com.palmergames.bukkit.towny.object.Town;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.model.RegionCompatibility;

import dansplugins.factionsystem.externalapi.MedievalFactionsAPI;

import java.util.List;

import me.angeschossen.lands.api.integration.LandsIntegration;
import me.angeschossen.lands.api.player.LandPlayer;
import me.ulrich.clans.interfaces.UClans;

import net.sacredlabyrinth.phaed.simpleclans.SimpleClans;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.kingdoms.constants.group.Kingdom;
import org.kingdoms.constants.land.Land;
import org.kingdoms.constants.player.KingdomPlayer;

public class RegionManager {

	private ComplexTurrets plugin;
	/**
	 * Stays null when no supported plugin is detected. isOwnerRegion then answers false for every
	 * location.
	 */
	private RegionCompatibility regionCompatibility;
	private LandsIntegration landsIntegration;
	private SimpleClans simpleClanIntegration;
	private UClans ultimateClansIntegration;
	private MedievalFactionsAPI medievalFactionsIntegration;
	private KonquestAPI konquestIntegration;
	
	public RegionManager(ComplexTurrets plugin) {
		this.plugin = plugin;
		configurar();
	}
	
	/**
	 * The else-if chain stops at the first plugin found, so Factions wins over Towny, and Towny
	 * over every later plugin. Calling this again can change the chosen compatibility but never
	 * clears integration fields set by an earlier call.
	 */
	public void configurar() {
		if(Bukkit.getServer().getPluginManager().getPlugin("Factions") != null) {
			// The Factions fork is told apart by its listed authors
			List<String> authors = Bukkit.getServer().getPluginManager().getPlugin("Factions").getDescription().getAuthors();
			// If Factions is installed but neither author pair matches, the compatibility stays
			// null. No later plugin is tried, because the Factions branch has already been taken.
			if(authors.contains("dev_alpha") && authors.contains("dev_bravo")) {
				this.regionCompatibility = RegionCompatibility.SABER_FACTIONS;
			}else if(authors.contains("dev_alpha") && authors.contains("dev_charlie")) {
				this.regionCompatibility = RegionCompatibility.FACTIONS_UUID;
			}
		}else if(Bukkit.getServer().getPluginManager().getPlugin("Towny") != null) {
			this.regionCompatibility = RegionCompatibility.TOWNY;
		}else if(Bukkit.getServer().getPluginManager().getPlugin("Clans") != null) {
			this.regionCompatibility = RegionCompatibility.CLANS;
		}else if(Bukkit.getServer().getPluginManager().getPlugin("Lands") != null) {
			this.regionCompatibility = RegionCompatibility.LANDS;
			// isOwnerRegionLands depends on this handle, and it is created only in this branch.
			landsIntegration = new LandsIntegration(this.plugin);
		}else if(Bukkit.getServer().getPluginManager().getPlugin("BetterTeams") != null) {
			this.regionCompatibility = RegionCompatibility.BETTER_TEAMS;
		}else if(Bukkit.getServer().getPluginManager().getPlugin("GangsPlus") != null) {
			this.regionCompatibility = RegionCompatibility.GANGS_PLUS;
		}else if(Bukkit.getServer().getPluginManager().getPlugin("SimpleClans") != null) {
			this.regionCompatibility = RegionCompatibility.SIMPLE_CLANS;
			simpleClanIntegration = (SimpleClans) Bukkit.getServer().getPluginManager().getPlugin("SimpleClans");
		}else if(Bukkit.getServer().getPluginManager().getPlugin("UltimateClans") != null) {
			this.regionCompatibility = RegionCompatibility.ULTIMATE_CLANS;
			ultimateClansIntegration = (UClans) Bukkit.getPluginManager().getPlugin("UltimateClans");
		}else if(Bukkit.getServer().getPluginManager().getPlugin("Kingdoms") != null) {
			this.regionCompatibility = RegionCompatibility.KINGDOMS;
		}else if(Bukkit.getServer().getPluginManager().getPlugin("MedievalFactions") != null) {
			this.regionCompatibility = RegionCompatibility.MEDIEVAL_FACTIONS;
		    this.medievalFactionsIntegration = new MedievalFactionsAPI();
		}else if(Bukkit.getServer().getPluginManager().getPlugin("Konquest") != null) {
			// Konquest is chosen only when its API service is registered. Without that service the
			// compatibility stays null, and Residence and WorldGuard are not checked either.
			RegisteredServiceProvider<KonquestAPI> rsp = Bukkit.getServicesManager().getRegistration(KonquestAPI.class);
			if(rsp != null) {
				konquestIntegration = rsp.getProvider();
				this.regionCompatibility = RegionCompatibility.KONQUEST;
			}
		}else if(Bukkit.getServer().getPluginManager().getPlugin("Residence") != null) {
			this.regionCompatibility = RegionCompatibility.RESIDENCE;
		}else if(Bukkit.getServer().getPluginManager().getPlugin("WorldGuard") != null) {
			this.regionCompatibility = RegionCompatibility.WORLDGUARD;
		}
	}
	
	public RegionCompatibility getRegionCompatibility() {
		return this.regionCompatibility;
	}
	
	/**
	 * CLANS and BETTER_TEAMS have no case here, so they reach the default and return false, the
	 * same as any other value that has no case.
	 */
	public boolean isOwnerRegion(Player player,Location location){
		if(regionCompatibility == null){return false;}
		
		switch (regionCompatibility) {
		case TOWNY:
			return isOwnerRegionTowny(player,location);
		case SABER_FACTIONS:
			return isOwnerRegionSaberFactions(player,location);
		case FACTIONS_UUID:
			return isOwnerRegionFactionsUUID(player,location);
		case LANDS:
			return isOwnerRegionLands(player,location);
		case SIMPLE_CLANS:
			return isOwnerRegionSimpleClans(player,location);
		case GANGS_PLUS:
			return isOwnerRegionGangsPlus(player,location);
		case ULTIMATE_CLANS:
			return isOwnerRegionUltimateClans(player,location);
		case KINGDOMS:
			return isOwnerRegionKingdoms(player,location);
		case MEDIEVAL_FACTIONS:
			return isOwnerRegionMedievalFactions(player,location);
		case KONQUEST:
			return isOwnerRegionKonquest(player,location);
		case RESIDENCE:
			return isOwnerRegionResidence(player,location);
		case WORLDGUARD:
			return isOwnerRegionWorldGuard(player,location);
		default:
			break;
		}
		
		return false;
	}

	/**
	 * A player counts as owner only when the land is claimed and its kingdom id equals the id of
	 * the player's kingdom. An unknown player, unknown land or a player with no kingdom all give
	 * false.
	 */
	private boolean isOwnerRegionKingdoms(Player player, Location location) {
		KingdomPlayer kp = KingdomPlayer.getKingdomPlayer(player);
		if(kp == null) {
			return false;
		}
		Land land = Land.getLand(location);
		if(land == null) {
			return false;
		}
		
		if(land.isClaimed()) {
			Kingdom kLand = land.getKingdom();
			Kingdom kPlayer = kp.getKingdom();
			if(kPlayer != null) {
				if(kPlayer.getId().equals(kLand.getId())) {
					return true;
				}
			}
		}
		
		return false;
	}

	private boolean isOwnerRegionUltimateClans(Player player, Location location) {
	    return false;
	}

	/**
	 * Ownership is decided by name: true when any land the player belongs to has the same name as
	 * the land at the location. A missing or non-existent land gives false.
	 */
	private boolean isOwnerRegionLands(Player player, Location location) {
		LandPlayer landPlayer = landsIntegration.getLandPlayer(player.getUniqueId());
		me.angeschossen.lands.api.land.Land land = landsIntegration.getLand(location);
		if(land == null) {
			return false;
		}
		
		if(land.exists()) {
			for(me.angeschossen.lands.api.land.Land land2 : landPlayer.getLands()) {
				if(land2.getName().equals(land.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Compares the name of the town at the location with the name of the resident's town. Any
	 * exception while reading the resident's town gives false, including the NullPointerException
	 * thrown when no resident was found for the UUID.
	 */
	private boolean isOwnerRegionTowny(Player player, Location location) {
		Resident resident = TownyAPI.getInstance().getResident(player.getUniqueId());
		Town town = TownyAPI.getInstance().getTown(location);
		if(town == null) {
			return false;
		}
		
		try {
			Town town2 = resident.getTown();
			if(town2 != null) {
				if(town2.getName().equals(town.getName())){
					return true;
				}
			}else {
				return false;
			}
		}catch(Exception e) {
			return false;
		}
		return false;
	}

	private boolean isOwnerRegionSaberFactions(Player player, Location location) {
        return false;
	}

	/**
	 * The location is turned into a Factions FLocation to find the faction owning that spot. Its
	 * id is then compared with the player's faction id, and a null faction or null player gives
	 * false.
	 */
	private boolean isOwnerRegionFactionsUUID(Player player, Location location) {
		FPlayer fplayer = FPlayers.getInstance().getByPlayer(player);
		FLocation faccLoc = new FLocation(location);
		Faction faccRegion = Board.getInstance().getFactionAt(faccLoc);
		if(faccRegion != null && fplayer != null) {
			if(faccRegion.getId().equals(fplayer.getFactionId())) {
				return true;
			}
		}
		return false;
	}

	private boolean isOwnerRegionGangsPlus(Player player, Location location) {
        return false;
	}

	private boolean isOwnerRegionSimpleClans(Player player, Location location) {
        return false;
	}

	private boolean isOwnerRegionMedievalFactions(Player player, Location location) {
		return false;
	}

	/**
	 * Looks up the territory of the chunk holding the location. It then compares that territory's
	 * kingdom with the player's Konquest kingdom by name, and a missing territory, territory
	 * kingdom or player kingdom gives false.
	 */
	private boolean isOwnerRegionKonquest(Player player, Location location) {
		KonquestTerritory territory = konquestIntegration.getTerritoryManager().getChunkTerritory(location);
		if(territory == null) {
			return false;
		}
		KonquestKingdom kingdom = territory.getKingdom();
		if(kingdom == null) {
			return false;
		}
		KonquestKingdom kingdomPlayer = konquestIntegration.getPlayerManager().getPlayer(player).getKingdom();
	    if(kingdomPlayer != null && kingdomPlayer.getName().equals(kingdom.getName())) {
	    	return true;
	    }
	    return false;
	}

	private boolean isOwnerRegionResidence(Player player, Location location) {
		return false;
	}

	/**
	 * Delegates to the WorldGuard manager held by the dependency manager. When that manager is
	 * null, every location is reported as owned.
	 */
	private boolean isOwnerRegionWorldGuard(Player player, Location location) {
		WorldGuardManager wgManager = plugin.getDependencyManager().getWorldGuardManager();
		if(wgManager == null) {
			return true;
		}
		return wgManager.isOwnerCurrentRegion(location, player);
	}
}
