package ct.ajneb97.model;

import java.util.ArrayList;

/**
 * A player's turrets, keyed by the player's uuid as in players/<uuid>.yml.
 */
public class PlayerData {
	private String uuid;
	private String name;
	private ArrayList<PlayerTurret> turrets;

	public PlayerData(String uuid, String name, ArrayList<PlayerTurret> turrets) {
		this.uuid = uuid;
		this.name = name;
		this.turrets = turrets;
	}

	public String getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	public ArrayList<PlayerTurret> getTurrets() {
		return turrets;
	}
}
