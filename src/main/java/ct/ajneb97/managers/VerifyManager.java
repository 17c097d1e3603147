/*
 * Decides whether a player may place a given turret at a block, and whether a player may open a
 * placed turret. verifyPlaceTurret runs its checks in a fixed order: blacklisted world, per-turret
 * permission, free space above, solid blocks nearby, world height, placement limit, distance to
 * other players' turrets, distance to own turrets, then region ownership. The first failing check
 * sends one message and stops the rest. The distance checks and isBlockNearbyTurret walk every
 * turret in every PlayerData held by the player manager. isBlockNearbyTurret answers the reverse
 * question: whether a given block lies too close to an existing turret.
 */
package ct.ajneb97.managers;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.model.PlayerData;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.estructura.Turret;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachmentInfo;

public class VerifyManager {
	private ComplexTurrets plugin;
	public VerifyManager(ComplexTurrets plugin){
	    this.plugin = plugin;
	}
	
	/**
	 * Returns true only when every check passes. Each failure sends the matching key from messages
	 * and returns false at once, so the player sees only the first problem found.
	 */
	public boolean verifyPlaceTurret(Turret turret,Player player, Location location, MensajesManager mensajesM, FileConfiguration messages) {
		FileConfiguration config = plugin.getConfig();
		
		// May be null. isValidTurretLimit then counts zero turrets placed.
		PlayerData playerData = plugin.getJugadorManager().getPlayerData(player);
		
		if(!isValidWorld(location,config)) {
			mensajesM.enviarMensaje(player,messages.getString("placeTurretWorldError"), true);
			return false;
		}
		
		if(!isPermissionApproved(turret.getName(),config,player)) {
			mensajesM.enviarMensaje(player,messages.getString("placeTurretNoPermissions"), true);
			return false;
		}
		
		if(!isValidPosition(location,turret)) {
			mensajesM.enviarMensaje(player,messages.getString("placeTurretInvalidPosition"), true);
			return false;
		}

		if(!isValidPositionBlocksNearby(location,turret)) {
			// The %distance% shown to the player comes from this config key.
			int distance = config.getInt("turret_blocks_nearby_min_distance");
			mensajesM.enviarMensaje(player,messages.getString("placeTurretInvalidPositionBlocksNearby")
					.replace("%distance%", distance+""), true);
			return false;
		}
		
		if(isTooHigh(location,turret)) {
			mensajesM.enviarMensaje(player,messages.getString("placeTurretTooHigh"), true);
			return false;
		}
		
		// The value 12345 means placing is allowed. Any other value is the limit the player has
		// reached, and it goes into %limit%.
		int limit = isValidTurretLimit(config,player,playerData);
		if(limit!=12345) {
			//No cuenta como permitido
			mensajesM.enviarMensaje(player,messages.getString("placeTurretLimit").replace("%limit%", limit+""), true);
			return false;
		}
		
		if(!isValidDistanceOtherTurrets(player,location,config)) {
			mensajesM.enviarMensaje(player,messages.getString("placeTurretOtherTurretDistance"), true);
			return false;
		}
		
		if(!isValidDistanceOwnTurrets(player,location,config)) {
			mensajesM.enviarMensaje(player,messages.getString("placeTurretOwnTurretDistance"), true);
			return false;
		}
		
		if(!isOwnerCurrentRegion(location,player,config)) {
			mensajesM.enviarMensaje(player,messages.getString("placeTurretOnOwnRegionError"), true);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Ops and holders of complexturrets.admin or complexturrets.open may open any turret. Everyone
	 * else may open only turrets whose owner UUID string equals their own.
	 */
	public boolean canOpenTurret(Player player,PlayerTurret turret) {
		if(player.isOp() || player.hasPermission("complexturrets.admin") || player.hasPermission("complexturrets.open")) {
			return true;
		}else {
			if(turret.getOwnerUUID().equals(player.getUniqueId().toString())) {
				return true;
			}else {
				return false;
			}
		}
	}
	
	/**
	 * World names must match exactly. An empty blacklisted_worlds list allows every world.
	 */
	private boolean isValidWorld(Location location, FileConfiguration config) {
		List<String> worlds = config.getStringList("blacklisted_worlds");
		for(String w : worlds) {
			if(location.getWorld().getName().equals(w)) {
				return false;
			}
		}
		return true;
	}
	
	//Si se necesita o no permisos por torreta, para poner
	private boolean isPermissionApproved(String turretName,FileConfiguration config, Player player) {
		// The setting is compared as text, so only the value "true" turns the permission check on.
		// When it is on, ops pass without complexturrets.use.<turret name>.
		if(config.getString("per_turret_permissions").equals("true")) {
			if(player.isOp() || player.hasPermission("complexturrets.use."+turretName)) {
				return true;
			}else {
				return false;
			}
		}else {
			return true;
		}
	}
	
	/**
	 * The structure list size is taken as the turret's height in layers. Layers 1 to height-1
	 * above the base must be air, while the base block itself (i = 0) is not checked. With a
	 * height of 3, the blocks at y+1 and y+2 are tested. Any material whose name contains AIR
	 * counts as empty.
	 */
	private boolean isValidPosition(Location blockLoc,Turret turret) {
		//Verificar si hay algun bloque por encima de la estructura de la torreta
		int height = turret.getStructure().size();
		for(int i=1;i<height;i++) {
			Location clone = blockLoc.clone();
			clone.add(0,i,0);
			if(clone.getBlock()!=null) {
				if(!clone.getBlock().getType().name().contains("AIR")) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * For each layer from the base up, this scans a (2d+1)×(2d+1) square centred on the turret
	 * column, where d is the minimum distance. A zero or negative d turns the check off. With d =
	 * 1 and a height of 2, it tests 9 blocks on each of 2 layers.
	 */
	private boolean isValidPositionBlocksNearby(Location blockLoc,Turret turret) {
		int distance = plugin.getConfigsManager().getMainConfigManager().getTurretBlocksNearbyMinDistance();
		if(distance<=0){
			return true;
		}

		//Verificar si hay algun bloque solido alrededor de la estructura de la torreta
		int height = turret.getStructure().size();
		for(int i=0;i<height;i++) {
			Location loc = blockLoc.clone();
			loc.add(-distance,i,-distance);
			for(int dX=0;dX<=distance*2;dX++){
				for(int dZ=0;dZ<=distance*2;dZ++) {
					Location locAux = loc.clone();
					locAux.add(dX,0,dZ);
					Block block = locAux.getBlock();
					if(block!=null){
						if(block.getType().isSolid()){
							//Is the turret block
							if(locAux.getBlockX()==blockLoc.getBlockX() && locAux.getBlockZ()==blockLoc.getBlockZ()){
								continue;
							}
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Returns true when the block shares a Y level with any layer of any turret in the same world
	 * and lies within the minimum distance of that layer. The distance is cut to an int before the
	 * comparison, so with d = 2 a block 2.9 away still counts as nearby. A zero or negative d
	 * always gives false.
	 */
	public boolean isBlockNearbyTurret(Block block){
		Location blockLoc = block.getLocation();
		int distance = plugin.getConfigsManager().getMainConfigManager().getTurretBlocksNearbyMinDistance();
		if(distance<=0){
			return false;
		}
		//Obtener jugadores
		ArrayList<PlayerData> players = plugin.getJugadorManager().getPlayers();
		TurretsManager tM = plugin.getTurretsManager();
		for (PlayerData playerData : players) {
			ArrayList<PlayerTurret> turrets = playerData.getTurrets();
			for (PlayerTurret turret : turrets) {
				Location turretLocation = turret.getLocation();
				if(!turretLocation.getWorld().getName().equals(blockLoc.getWorld().getName())){
					continue;
				}
				//Verificar si hay algun bloque de la estructura de la torreta a la misma altura y menor o igual a la distancia minima
				int height = tM.getTurret(turret.getTurretName()).getStructure().size();
				for(int i=0;i<height;i++) {
					Location turretBlockLoc = turretLocation.clone();
					turretBlockLoc.add(0,i,0);
					if(blockLoc.getBlockY()==turretBlockLoc.getBlockY()) {
						if((int)turretBlockLoc.distance(blockLoc)<=distance) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}
	
	/**
	 * True when the structure would reach past the world's max height. With a max of 256 and a
	 * height of 3, a base at Y 253 fits (layers 253–255), but Y 254 is refused.
	 */
	private boolean isTooHigh(Location blockLoc,Turret turret) {
		int height = turret.getStructure().size();
		int maxHeight = blockLoc.getWorld().getMaxHeight();
		if(blockLoc.getBlockY()>(maxHeight-height)) {
			return true;
		}
		return false;
	}
	
	//Devuelve el limite
	private int isValidTurretLimit(FileConfiguration config,Player player,PlayerData playerData) {
		if(config.getString("turret_limit_permissions.enabled").equals("true")) {
			if(player.isOp()) {
				return 12345;
			}else {
				Set<PermissionAttachmentInfo> permissions = player.getEffectivePermissions();
				int amountPlaced = 0;
				if(playerData!=null) {
					amountPlaced = playerData.getTurrets().size();
				}
				
				// The highest limit among the player's limit permissions counts, whatever their order.
				int permissionLimit = -1;
				for(PermissionAttachmentInfo perm : permissions) {
					String permission = perm.getPermission();
					// Only permissions granted with a true value count. Negated ones are skipped.
					if(perm.getValue()) {
						//Verificar si tiene limite
						if(permission.startsWith("complexturrets.limit.")) {
							// For "complexturrets.limit.5", split[2] is "5". One that is no
							// number, such as "complexturrets.limit.*", sets no limit.
							String[] split = permission.split("\\.");
							String quantity = split[2];
							try {
								permissionLimit = Math.max(permissionLimit, Integer.valueOf(quantity));
							}catch(NumberFormatException e) {
							}
						}
					}
				}
				int limit = config.getInt("turret_limit_permissions.default_limit");
				// -1 means no numeric limit permission was found, so default_limit applies. A
				// granted limit of 0 blocks all placing, because amountPlaced >= 0.
				if(permissionLimit != -1) {
					limit = permissionLimit;
				}
				// amountPlaced counts every turret in this player's data, across all worlds and
				// turret types.
				if(amountPlaced>=limit) {
					return limit;
				}else {
					return 12345;
				}
			}
		}else {
			return 12345;
		}
	}
	
	/**
	 * Considers only the turrets whose owner UUID matches the player, found by scanning every
	 * player's list. Any such turret in the same world at or within the minimum distance refuses
	 * the placement. A minimum of 0 refuses only the exact same position.
	 */
	private boolean isValidDistanceOwnTurrets(Player player,Location blockLoc,FileConfiguration config) {
		int distance = config.getInt("min_distance_between_own_turrets");
		ArrayList<PlayerData> players = plugin.getJugadorManager().getPlayers();
		for (PlayerData playerData : players) {
			ArrayList<PlayerTurret> turrets = playerData.getTurrets();
			for (PlayerTurret turret : turrets) {
				if(!turret.getOwnerUUID().equals(player.getUniqueId().toString())){
					continue;
				}
				Location turretLocation = turret.getLocation();
				if(!blockLoc.getWorld().getName().equals(turretLocation.getWorld().getName())) {
					continue;
				}
				if(blockLoc.distance(turretLocation)<=distance) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Mirrors the own-turret check, but skips the player's own turrets and uses the separate
	 * config key for other players' turrets.
	 */
	private boolean isValidDistanceOtherTurrets(Player player,Location blockLoc,FileConfiguration config) {
		int distance = config.getInt("min_distance_between_other_turrets");
		ArrayList<PlayerData> players = plugin.getJugadorManager().getPlayers();
		for (PlayerData playerData : players) {
			ArrayList<PlayerTurret> turrets = playerData.getTurrets();
			for (PlayerTurret turret : turrets) {
				if(turret.getOwnerUUID().equals(player.getUniqueId().toString())){
					continue;
				}
				Location turretLocation = turret.getLocation();
				if(!blockLoc.getWorld().getName().equals(turretLocation.getWorld().getName())) {
					continue;
				}
				if(blockLoc.distance(turretLocation)<=distance) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Ops and admins skip the region rule, and it also passes when
	 * place_turrets_only_on_own_region is false. Otherwise the region manager from the dependency
	 * manager decides.
	 */
	private boolean isOwnerCurrentRegion(Location location,Player player,FileConfiguration config) {
		if(player.isOp() || player.hasPermission("complexturrets.admin")) {
			return true;
		}
		if(!config.getBoolean("place_turrets_only_on_own_region")) {
			return true;
		}
		return plugin.getDependencyManager().getRegionManager().isOwnerRegion(player, location);
	}
}
