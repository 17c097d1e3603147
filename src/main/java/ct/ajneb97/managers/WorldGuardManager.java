/*
 * Looks up the WorldGuard regions at a location and tells whether a player owns one of them. The
 * WorldGuard major version is read once in the constructor and picks the API: the legacy WGBukkit
 * region manager for 6, and the WorldGuard 7 platform region query otherwise.
 */
package ct.ajneb97.managers;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WGBukkit;
import com.sk89q.worldguard.domains.DefaultDomain;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import ct.ajneb97.ComplexTurrets;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class WorldGuardManager {
	private ComplexTurrets plugin;
	private int version;
	
	public WorldGuardManager(ComplexTurrets plugin) {
		this.plugin = plugin;
		this.version = getVersion();
	}

	
	/**
	 * Any version string not starting with "6" is treated as 7. The WorldGuard plugin must be
	 * installed, since its description is read straight away.
	 */
	public int getVersion(){
		Plugin WG = Bukkit.getServer().getPluginManager().getPlugin("WorldGuard");
		String version = WG.getDescription().getVersion();
		
		if(version.startsWith("6")){
			return 6;
		}else{
			return 7;
		}
	}
	
	/**
	 * True if the player's UUID is among the owners of any region covering the location. Region
	 * members do not count, and a location with no regions gives false.
	 */
	public boolean isOwnerCurrentRegion(Location location,Player player) {
		ApplicableRegionSet set = getRegionsFromLocation(location);
		for(ProtectedRegion region : set) {
			DefaultDomain regionDomain = region.getOwners();
			for(UUID uuid : regionDomain.getUniqueIds()) {
				if(uuid.toString().equals(player.getUniqueId().toString())) {
					return true;
				}
			}
		}	
		return false;
	}
	
	public ApplicableRegionSet getRegionsFromLocation(Location loc) {
		if(version==6) {
			return WGBukkit.getRegionManager(loc.getWorld()).getApplicableRegions(loc);
		}else {
			com.sk89q.worldedit.util.Location location = BukkitAdapter.adapt(loc);
			return WorldGuard.getInstance().getPlatform().getRegionContainer().createQuery().getApplicableRegions(location);
		}
	}
}
