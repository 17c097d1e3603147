package ct.ajneb97.listeners;

import ct.ajneb97.ComplexTurrets;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Entrar implements Listener {

	private ComplexTurrets plugin;

	public Entrar(ComplexTurrets plugin) {
		this.plugin = plugin;
	}

	/**
	 * Ops and admins are shown the errors found by the last check, each with its autofix.
	 */
	@EventHandler
	public void alEntrar(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		if(player.isOp() || player.hasPermission("complexturrets.admin")) {
			plugin.getErrorManager().enviarErrores(player);
		}
	}
}
