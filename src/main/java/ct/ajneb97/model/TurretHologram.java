package ct.ajneb97.model;

/**
 * Shared information hologram of a turret, with the same two kinds of id as PlayerHologram.
 */
public class TurretHologram {
	private long holographicDisplaysTimestamp;
	private String cmiName;

	public TurretHologram(long holographicDisplaysTimestamp, String cmiName) {
		this.holographicDisplaysTimestamp = holographicDisplaysTimestamp;
		this.cmiName = cmiName;
	}

	public long getHolographicDisplaysTimestamp() {
		return holographicDisplaysTimestamp;
	}

	public String getCmiName() {
		return cmiName;
	}
}
