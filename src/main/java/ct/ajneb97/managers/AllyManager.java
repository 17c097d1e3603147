/*
 * Decides whether a player, given by name and UUID, counts as an ally of an online player. It uses
 * whichever supported land, faction, clan or team plugin is found on the server. The constructor
 * runs configurar, which probes plugins in a fixed order and stops at the first one present. It
 * records that choice in allyCompatibility and, for some plugins, keeps an API handle in a field.
 * isAlly then switches on the recorded value and delegates to the matching per-plugin check, which
 * returns false when the two players share no group.
 */
package ct.ajneb97.managers;

import Clans.ClanConfiguration;

import com.bekvon.bukkit.residence.api.ResidenceApi;
import com.bekvon.bukkit.residence.api.ResidencePlayerInterface;
import com.bekvon.bukkit.residence.containers.ResidencePlayer;
import com.bekvon.bukkit.residence.protection.ClaimedResidence;
import com.booksaw.betterTeams.TeamPlayer;
import com.github.rumsfield.konquest.api.KonquestAPI;
import com.github.rumsfield.konquest.api.model.KonquestKingdom;
import com.github.rumsfield.konquest.api.model.KonquestPlayer;
import com.massivecraft.factions.FPlayer;
import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.Faction;
import com.massivecraft.factions.struct.Relation;
import com.palmergames.bukkit.towny.TownyAPI;
import com.palmergames.bukkit.towny.object.Resident;
import com.palmergames.bukkit.towny.object.Town;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.model.AllyCompatibility;

import dansplugins.factionsystem.externalapi.MF_Faction;
import dansplugins.factionsystem.externalapi.MedievalFactionsAPI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.angeschossen.lands.api.LandsIntegration;
import me.angeschossen.lands.api.land.Land;
import me.ulrich.clans.api.ClanAPIManager;
import me.ulrich.clans.api.PlayerAPIManager;
import me.ulrich.clans.data.PlayerData;
import me.ulrich.clans.interfaces.UClans;

import net.brcdev.gangs.GangsPlusApi;
import net.sacredlabyrinth.phaed.simpleclans.Clan;
import net.sacredlabyrinth.phaed.simpleclans.SimpleClans;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.kingdoms.constants.group.Kingdom;
import org.kingdoms.constants.group.Nation;
import org.kingdoms.constants.player.KingdomPlayer;

/**
 * The handle fields stay null for every plugin except the detected one, so each check that uses a
 * handle relies on configurar having picked that plugin.
 */
public class AllyManager {

	private ComplexTurrets plugin;
	/**
	 * Null when no supported plugin is found, when Factions or Clans is present but its author
	 * list matches no known variant, or when Konquest registered no API service.
	 */
	private AllyCompatibility allyCompatibility;
	
	private LandsIntegration landsIntegration;
	private SimpleClans simpleClanIntegration;
	private UClans ultimateClansIntegration;
	private MedievalFactionsAPI medievalFactionsIntegration;
	private KonquestAPI konquestIntegration;
	
	public AllyManager(ComplexTurrets plugin) {
		this.plugin = plugin;
		this.configurar();
	}
	
	/**
	 * The else-if chain sets precedence: with both Factions and Towny installed, only Factions is
	 * considered. The Factions and Clans branches tell variants apart by the author names in the
	 * plugin description. A Factions plugin matching neither author pair leaves allyCompatibility
	 * unset, and later plugins are not probed.
	 */
	public void configurar() {
		if(Bukkit.getServer().getPluginManager().getPlugin("Factions") != null){ 
			List<String> authors = Bukkit.getServer().getPluginManager().getPlugin("Factions").getDescription().getAuthors();
			if(authors.contains("drtshock") && authors.contains("ProSavage")){
				allyCompatibility = AllyCompatibility.SABER_FACTIONS;
			}
			else if(authors.contains("drtshock") && authors.contains("mbaxter")){
				allyCompatibility = AllyCompatibility.FACTIONS_UUID;
			} 
		}
		else if(Bukkit.getServer().getPluginManager().getPlugin("Towny") != null){
			allyCompatibility = AllyCompatibility.TOWNY;
		}
		else if(Bukkit.getServer().getPluginManager().getPlugin("Clans") != null){
			List<String> authors = Bukkit.getServer().getPluginManager().getPlugin("Clans").getDescription().getAuthors();
			if(authors.contains("Phloxz")){
				allyCompatibility = AllyCompatibility.CLANS;
			}
		}
		else if(Bukkit.getServer().getPluginManager().getPlugin("Lands") != null){
			allyCompatibility = AllyCompatibility.LANDS;
			landsIntegration = LandsIntegration.of(plugin);
		}
		else if(Bukkit.getServer().getPluginManager().getPlugin("BetterTeams") != null){
			allyCompatibility = AllyCompatibility.BETTER_TEAMS;
		}
		else if(Bukkit.getServer().getPluginManager().getPlugin("GangsPlus") != null){
			allyCompatibility = AllyCompatibility.GANGS_PLUS;
		}
		else if(Bukkit.getServer().getPluginManager().getPlugin("SimpleClans") != null){
			allyCompatibility = AllyCompatibility.SIMPLE_CLANS;
			simpleClanIntegration = (SimpleClans) Bukkit.getServer().getPluginManager().getPlugin("SimpleClans");
		}
		else if(Bukkit.getServer().getPluginManager().getPlugin("UltimateClans") != null){
			allyCompatibility = AllyCompatibility.ULTIMATE_CLANS;
			ultimateClansIntegration = (UClans) Bukkit.getPluginManager().getPlugin("UltimateClans");
		}
		else if(Bukkit.getServer().getPluginManager().getPlugin("Kingdoms") != null){
			allyCompatibility = AllyCompatibility.KINGDOMS;
		}
		else if(Bukkit.getServer().getPluginManager().getPlugin("MedievalFactions") != null){
			allyCompatibility = AllyCompatibility.MEDIEVAL_FACTIONS;
			medievalFactionsIntegration = new MedievalFactionsAPI();
		}
		else if(Bukkit.getServer().getPluginManager().getPlugin("Konquest") != null){
			// Konquest is recorded only once its API service provider is available; otherwise the
			// compatibility stays unset and isAlly returns false.
			RegisteredServiceProvider<KonquestAPI> provider = Bukkit.getServicesManager().getRegistration(KonquestAPI.class);
	        if (provider != null){
	        	konquestIntegration = provider.getProvider();
	            allyCompatibility = AllyCompatibility.KONQUEST;
	        }
		}
		else if(Bukkit.getServer().getPluginManager().getPlugin("Residence") != null){
			allyCompatibility = AllyCompatibility.RESIDENCE;
		}
		else if(Bukkit.getServer().getPluginManager().getPlugin("Civs") != null){
			allyCompatibility = AllyCompatibility.CIVS;
		}
		
	}

	public AllyCompatibility getAllyCompatibility() {
		return allyCompatibility;
	}
	
	/**
	 * allyName and allyUuid describe the same candidate; each plugin check uses whichever form its
	 * API looks players up by. The null check must come first, because switching on a null enum
	 * throws.
	 */
	public boolean isAlly(String allyName,String allyUuid,Player p) {
		if(allyCompatibility == null) {
			return false;
		}
		
		switch (allyCompatibility) {
			case SABER_FACTIONS:
				return isAllySaberFactions(allyUuid,p);
			case FACTIONS_UUID:
				return isAllyFactionsUUID(allyUuid,p);
			case TOWNY:
				return isAllyTowny(allyName,p);
			case LANDS:
				return isAllyLands(allyUuid,p);
			case CLANS:
				return isAllyClans(allyName,p);
			case BETTER_TEAMS:
				return isAllyBetterTeams(allyName,p);
			case GANGS_PLUS:
				return isAllyGangsPlus(allyUuid,p);
			case SIMPLE_CLANS:
				return isAllySimpleClans(allyUuid,p);
			case ULTIMATE_CLANS:
				return isAllyUltimateClans(allyName,p);
			case KINGDOMS:
				return isAllyKingdoms(allyUuid,p);
			case MEDIEVAL_FACTIONS:
				return isAllyMedievalFactions(allyUuid,p);
			case KONQUEST:
				return isAllyKonquest(allyName,p);
			case RESIDENCE:
				return isAllyResidence(allyName,p);
			default:
				return false;
		}
	}
	
	/**
	 * Allies share a kingdom by id, or belong to two kingdoms in the same nation. A missing player
	 * record or kingdom on either side gives false, and nations are compared only when both
	 * kingdoms have one.
	 */
	public boolean isAllyKingdoms(String allyUuid,Player p) {
		KingdomPlayer allyKingdomPlayer = KingdomPlayer.getKingdomPlayer(UUID.fromString(allyUuid));
		KingdomPlayer playerKingdomPlayer = KingdomPlayer.getKingdomPlayer(p.getUniqueId());
		if(allyKingdomPlayer != null && playerKingdomPlayer != null) {
			Kingdom allyKingdom = allyKingdomPlayer.getKingdom();
			Kingdom playerKingdom = playerKingdomPlayer.getKingdom();
			if(allyKingdom != null && playerKingdom != null) {
				if(allyKingdom.getId().equals(playerKingdom.getId())) {
					return true;
				}else {
					if(allyKingdom.hasNation() && playerKingdom.hasNation()) {
						Nation allyNation = allyKingdom.getNation();
						Nation playerNation = playerKingdom.getNation();
						if(allyNation.getId().equals(playerNation.getId())) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Both players are looked up by name. The same clan id means ally. Otherwise the player's
	 * clan's ally list must contain the other clan's id, so the alliance is read from the player's
	 * side only.
	 */
	public boolean isAllyUltimateClans(String allyName,Player p) {
		PlayerAPIManager playerAPI = ultimateClansIntegration.getPlayerAPI();
		ClanAPIManager clanAPI = ultimateClansIntegration.getClanAPI();	
		PlayerData ud1 = playerAPI.getPlayerData(p.getName());
		PlayerData ud2 = playerAPI.getPlayerData(allyName);
		if(ud1 != null && ud2 != null) {
			UUID clan_uuid1 = ud1.getClan_id();
			UUID clan_uuid2 = ud2.getClan_id();
			if(clan_uuid1 != null && clan_uuid2 != null) {
				if(clan_uuid1.equals(clan_uuid2)) {
					return true;
				}
				if(clanAPI.getClan(clan_uuid1).getRivalAlly().getAlly().contains(clan_uuid2)) {
					return true;
				}
			}
		}
		return false;		
	}
	
	/**
	 * Checks the player's own team first, then every team listed as its ally, matching allyName
	 * against member names. A player with no team gets false.
	 */
	public boolean isAllyBetterTeams(String allyName,Player p) {
		com.booksaw.betterTeams.Team t1 = com.booksaw.betterTeams.Team.getTeam(p);
		if(t1 != null) {
			if(betterTeamsTeamHasMember(t1,allyName)) {
				return true;
			}
			for(UUID id : t1.getAllies().get()) {
				com.booksaw.betterTeams.Team t2 = com.booksaw.betterTeams.Team.getTeam(id);
				if(betterTeamsTeamHasMember(t2, allyName)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Matches case-sensitively against each member's name.
	 */
	private boolean betterTeamsTeamHasMember(com.booksaw.betterTeams.Team team,String name) {
		for(TeamPlayer member : team.getMembers().get()) {
			if(name.equals(member.getPlayer().getName())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True when the ally UUID is trusted in any land the player belongs to.
	 */
	public boolean isAllyLands(String allyUuid,Player p) {
		me.angeschossen.lands.api.player.LandPlayer landPlayer = landsIntegration.getLandPlayer(p.getUniqueId());
		for(Land land : landPlayer.getLands()){
		    if(land.isTrusted(UUID.fromString(allyUuid))) {
		    	return true;
		    }
		}
		return false;
	}
	
	/**
	 * Any exception from the lookups, including a resident that cannot be found, becomes false.
	 * Allies share a town by name, share a nation by name, or the ally's nation lists the player's
	 * nation as an ally. Example: towns in nations N1 and N2, with N1 allied to N2, give true;
	 * without that alliance they give false.
	 */
	public boolean isAllyTowny(String allyName,Player p) {
		try {
			Resident resAlly = TownyAPI.getInstance().getResident(allyName);
			Resident resPlayer = TownyAPI.getInstance().getResident(p.getName());
			if(!resAlly.hasTown() || !resPlayer.hasTown()) {
				return false;
			}
			Town town1 = resAlly.getTown();
			Town town2 = resPlayer.getTown();
			if(town1.getName().equals(town2.getName())) {
				return true;
			}else {	
			    if(!town1.hasNation() || !town2.hasNation()) {
			    	return false;	
			    }
			    com.palmergames.bukkit.towny.object.Nation nation1 = town1.getNation();
			    com.palmergames.bukkit.towny.object.Nation nation2 = town2.getNation();   
			    if(nation1.getName().equals(nation2.getName())) {
					return true;
				}else {
				     try {
				    	if(nation1.hasAlly(nation2)) {
							return true;
						}else {
							return false;
						}
				     }catch(Exception e) {
				    	 return false;
					}
				}
			}
		}catch(Exception e) {
			return false;
		}	
	}
	
	/**
	 * Only same-clan membership counts. Members come back as one comma-separated string, and each
	 * entry loses its colour codes and spaces before a case-insensitive match. Example:
	 * "§aPlayerOne, PlayerTwo" yields "PlayerOne" and "PlayerTwo", so allyName "playertwo"
	 * matches.
	 */
	public boolean isAllyClans(String allyName,Player p) {
	    ClanConfiguration clanConfig = new ClanConfiguration();
		String clan = clanConfig.getClan(p);
		if(clan != null) {
			String members = clanConfig.getClanMembers(clan);
			String[] splited = members.split(",");
			for(int i=0;i<splited.length;i++) {
				String nameMember = ChatColor.stripColor(splited[i]).replace(" ","");
				if(nameMember.equalsIgnoreCase(allyName)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}
	
	/**
	 * The same faction id means ally. Otherwise getRelationWish is looked up and called by
	 * reflection on the ally's faction, giving that faction's wish toward the player's faction.
	 * Only ALLY of the struct Relation type counts. Reflection failures are printed and give
	 * false.
	 */
	public boolean isAllySaberFactions(String allyUuid,Player p) {
		FPlayer player1 = FPlayers.getInstance().getByOfflinePlayer(Bukkit.getOfflinePlayer(UUID.fromString(allyUuid)));
		FPlayer player2 = FPlayers.getInstance().getByPlayer(p);
		if(player1.hasFaction() && player2.hasFaction()) {
			Faction faction1 = player1.getFaction();
			if(faction1.getId().equals(player2.getFaction().getId())) {
				return true;
			}
			try {
				Method m = faction1.getClass().getMethod("getRelationWish",Faction.class);
				Relation result = (Relation) m.invoke(faction1,player2.getFaction());
				if(result.equals(Relation.ALLY)) {
					return true;
				}
				return false;
			} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
				e.printStackTrace();
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Same steps as isAllySaberFactions, but the reflected result is cast to the perms Relation
	 * type of this variant.
	 */
	public boolean isAllyFactionsUUID(String allyUuid,Player p) {
		FPlayer player1 = FPlayers.getInstance().getByOfflinePlayer(Bukkit.getOfflinePlayer(UUID.fromString(allyUuid)));
		FPlayer player2 = FPlayers.getInstance().getByPlayer(p);
		if(player1.hasFaction() && player2.hasFaction()) {
			Faction faction1 = player1.getFaction();
			if(faction1.getId().equals(player2.getFaction().getId())) {
				return true;
			}
			try {
				Method m = faction1.getClass().getMethod("getRelationWish",Faction.class); 
				com.massivecraft.factions.perms.Relation result = (com.massivecraft.factions.perms.Relation) m.invoke(faction1,player2.getFaction());
				if(result.equals(com.massivecraft.factions.perms.Relation.ALLY)) {
					return true;
				}
				return false;
			} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
				e.printStackTrace();
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Only members of the player's own gang count. Keys are compared as strings, so allyUuid must
	 * be in the lowercase hyphenated form that UUID.toString produces.
	 */
	public boolean isAllyGangsPlus(String allyUuid,Player p) {
		net.brcdev.gangs.gang.Gang g = GangsPlusApi.getPlayersGang(p);
		if(g!=null) {
			for(Map.Entry<UUID,?> member:g.getMembers().entrySet()) {
				if(member.getKey().toString().equals(allyUuid)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Only the same clan counts; clan alliances are not consulted.
	 */
	public boolean isAllySimpleClans(String allyUuid,Player p) {
		Clan c1 = simpleClanIntegration.getClanManager().getClanByPlayerUniqueId(UUID.fromString(allyUuid));
		Clan c2 = simpleClanIntegration.getClanManager().getClanByPlayerUniqueId(p.getUniqueId());
		if(c1 != null && c2 != null) {
			if(c1.equals(c2)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Factions are matched by name only.
	 */
	public boolean isAllyMedievalFactions(String allyUuid,Player p) {
		MF_Faction faction1 = medievalFactionsIntegration.getFaction(UUID.fromString(allyUuid));
		MF_Faction faction2 = medievalFactionsIntegration.getFaction(p);
		if(faction1 != null && faction2 != null) {
			if(faction1.getName().equals(faction2.getName())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Players are allies only in the same kingdom by name, except that two players both in the
	 * kingdom named Barbarians never count as allies.
	 */
	public boolean isAllyKonquest(String allyName,Player p) {
		KonquestPlayer playerAlly = konquestIntegration.getPlayerManager().getPlayerFromName(allyName);
		KonquestPlayer playerKonquest = konquestIntegration.getPlayerManager().getPlayer(p);
		if(playerAlly != null && playerKonquest != null) {
			KonquestKingdom kingdomAlly = playerAlly.getKingdom();
			KonquestKingdom kingdomPlayer = playerKonquest.getKingdom();
			if(kingdomAlly != null && kingdomPlayer != null) {
				String kingdomAllyName = kingdomAlly.getName();
				String kingdomPlayerName = kingdomPlayer.getName();
				if(kingdomAllyName.equals("Barbarians") && kingdomPlayerName.equals("Barbarians")) {
					return false;
				}
				if(kingdomAlly.getName().equals(kingdomPlayer.getName())) {
					return true;
				}	
			}
		}
		return false;
	}
	
	/**
	 * True when the ally's main residence holds any per-player flags for this player's name. An
	 * ally with no main residence gives false.
	 */
	public boolean isAllyResidence(String allyName,Player p) {
		ResidencePlayerInterface resm = ResidenceApi.getPlayerManager();
		ResidencePlayer resPlayerAlly = resm.getResidencePlayer(allyName);
		ResidencePlayer resPlayer = resm.getResidencePlayer(p.getName());
		if(resPlayerAlly != null) {
			ClaimedResidence mainRes = resPlayerAlly.getMainResidence();
			if(mainRes != null) {
				Map<String, Boolean> flags = mainRes.getPermissions().getPlayerFlags(p.getName());
				if(flags == null || flags.isEmpty()) {
					return false;
				}
				return true;
			}
		}
		return false;
	}
}
