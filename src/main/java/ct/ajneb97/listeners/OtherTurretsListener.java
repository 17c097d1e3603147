package ct.ajneb97.listeners;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.api.TurretHitByArrowEvent;
import ct.ajneb97.configs.MainConfigManager;
import ct.ajneb97.managers.ItemManager;
import ct.ajneb97.managers.JugadorManager;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.utils.UtilsMath;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * Damage to turrets from players' arrows and from explosions, and mob drops of turret kills.
 */
public class OtherTurretsListener implements Listener {

	private ComplexTurrets plugin;
	public OtherTurretsListener(ComplexTurrets plugin) {
		this.plugin = plugin;
	}

	/**
	 * The damage range is fixed when the arrow is shot: the bow's own range set with /ct setdamage,
	 * else the crossbow or bow range of the config. Crossbows always shoot at full force.
	 */
	@EventHandler
	public void dispararArco(EntityShootBowEvent event) {
		if(!(event.getEntity() instanceof Player) || !(event.getProjectile() instanceof Arrow)) {
			return;
		}
		ItemStack bow = event.getBow();
		MainConfigManager mainConfigManager = plugin.getConfigsManager().getMainConfigManager();
		boolean crossbow = bow != null && bow.getType().name().equals("CROSSBOW");
		float force = crossbow ? 1 : event.getForce();
		String damage = crossbow ? mainConfigManager.getTurretDamageCrossbow() : mainConfigManager.getTurretDamageBow();
		int min = ItemManager.getTagIntItem(bow, "complex_turrets_turret_damage_min");
		int max = ItemManager.getTagIntItem(bow, "complex_turrets_turret_damage_max");
		if(min != -1 && max != -1) {
			damage = min+"-"+max;
		}
		event.getProjectile().setMetadata("complexturrets_arrow_force", new FixedMetadataValue(plugin, force));
		event.getProjectile().setMetadata("complexturrets_arrow_damage", new FixedMetadataValue(plugin, damage));
	}

	@EventHandler
	public void flechaTorreta(ProjectileHitEvent event) {
		if(!(event.getEntity() instanceof Arrow) || event.getHitBlock() == null) {
			return;
		}
		Arrow arrow = (Arrow) event.getEntity();
		if(!arrow.hasMetadata("complexturrets_arrow_damage") || !(arrow.getShooter() instanceof Player)) {
			return;
		}
		JugadorManager jugadorManager = plugin.getJugadorManager();
		PlayerTurret playerTurret = jugadorManager.getTurretFromLocation(event.getHitBlock().getLocation());
		if(playerTurret == null) {
			return;
		}
		Player player = (Player) arrow.getShooter();
		// Owners and whoever the turret's targeting spares as an ally (whitelisted players, and allies
		// with ally_protection) do not damage the turret.
		if(playerTurret.getOwnerUUID().equals(player.getUniqueId().toString())
				|| playerTurret.getCooldown().isAlly(playerTurret, playerTurret.getOwnerName(), playerTurret.getOwnerUUID(), player)) {
			return;
		}
		float force = arrow.getMetadata("complexturrets_arrow_force").get(0).asFloat();
		String[] range = arrow.getMetadata("complexturrets_arrow_damage").get(0).asString().split("-");
		int minDamage = Integer.valueOf(range[0]);
		int maxDamage = Integer.valueOf(range[1]);
		plugin.getServer().getPluginManager().callEvent(new TurretHitByArrowEvent(player, playerTurret, force, minDamage, maxDamage, arrow));

		// A bow shot at half force does half the damage.
		int damage = Math.round(UtilsMath.getRandomNumber(minDamage, maxDamage)*force);
		jugadorManager.damageTurret(playerTurret, damage, player);
		if(plugin.getConfigsManager().getMainConfigManager().isRemoveArrowsOnTurretDamage()) {
			arrow.remove();
		}
	}

	@EventHandler
	public void explosionEntidad(EntityExplodeEvent event) {
		explosionTorretas(event.blockList());
	}

	@EventHandler
	public void explosionBloque(BlockExplodeEvent event) {
		explosionTorretas(event.blockList());
	}

	/**
	 * Turret blocks are taken out of the explosion so the structure stays; each turret hit takes
	 * the explosion damage once.
	 */
	private void explosionTorretas(List<Block> blocks) {
		JugadorManager jugadorManager = plugin.getJugadorManager();
		List<PlayerTurret> turrets = new ArrayList<>();
		Iterator<Block> iterator = blocks.iterator();
		while(iterator.hasNext()) {
			PlayerTurret playerTurret = jugadorManager.getTurretFromLocation(iterator.next().getLocation());
			if(playerTurret != null) {
				iterator.remove();
				if(!turrets.contains(playerTurret)) {
					turrets.add(playerTurret);
				}
			}
		}
		String[] range = plugin.getConfigsManager().getMainConfigManager().getTurretDamageExplosions().split("-");
		for(PlayerTurret playerTurret : turrets) {
			jugadorManager.damageTurret(playerTurret, UtilsMath.getRandomNumber(Integer.valueOf(range[0]), Integer.valueOf(range[1])), null);
		}
	}

	@EventHandler
	public void muerteEntidad(EntityDeathEvent event) {
		if(event.getEntity().hasMetadata("complexturrets_damaged") && plugin.getConfigsManager().getMainConfigManager().isBlockMobDropOnTurretKill()) {
			event.getDrops().clear();
			event.setDroppedExp(0);
		}
	}
}
