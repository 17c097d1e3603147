/*
 * Holds the state of one menu a player has open: the player, a string naming the menu kind, the
 * turret it concerns and the page shown. Every field has a plain getter and setter with no checks.
 */
package ct.ajneb97.model;

import org.bukkit.entity.Player;

public class PlayerInventory {
	private Player player;
	private String inventoryType;
	private PlayerTurret turret;
	private int page;
	/**
	 * The constructor does not set this, so it is null until setCloseReason is called.
	 */
	private ClosePlayerInventoryReason closeReason;
	
	public PlayerInventory(Player player, String inventoryType, PlayerTurret turret, int page) {
		this.player = player;
		this.inventoryType = inventoryType;
		this.turret = turret;
		this.page = page;
	}

	public Player getPlayer() {
		return player;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	public String getInventoryType() {
		return inventoryType;
	}

	public void setInventoryType(String inventoryType) {
		this.inventoryType = inventoryType;
	}

	public PlayerTurret getTurret() {
		return turret;
	}

	public void setTurret(PlayerTurret turret) {
		this.turret = turret;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public ClosePlayerInventoryReason getCloseReason() {
		return closeReason;
	}

	public void setCloseReason(ClosePlayerInventoryReason closeReason) {
		this.closeReason = closeReason;
	}
}
