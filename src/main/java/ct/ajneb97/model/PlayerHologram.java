package ct.ajneb97.model;

import org.bukkit.entity.Player;

/**
 * Information hologram shown only to one player. HolographicDisplays ids it by creation timestamp,
 * CMI and DecentHolograms by name; the other id stays 0 or null.
 */
public class PlayerHologram {
	private Player player;
	private long holographicDisplaysTimestamp;
	private String cmiName;
	private PlayerTurret playerTurret;

	public PlayerHologram(Player player, long holographicDisplaysTimestamp, String cmiName, PlayerTurret playerTurret) {
		this.player = player;
		this.holographicDisplaysTimestamp = holographicDisplaysTimestamp;
		this.cmiName = cmiName;
		this.playerTurret = playerTurret;
	}

	public Player getPlayer() {
		return player;
	}

	public long getHolographicDisplaysTimestamp() {
		return holographicDisplaysTimestamp;
	}

	public String getCmiName() {
		return cmiName;
	}

	public PlayerTurret getPlayerTurret() {
		return playerTurret;
	}
}
