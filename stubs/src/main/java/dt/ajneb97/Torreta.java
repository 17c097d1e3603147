// Stand-in for a turret of the older turret plug-in (DefensiveTurrets): the data the migration reads
package dt.ajneb97;

import java.util.ArrayList;

import org.bukkit.Location;

public class Torreta {

	private final String tipo;
	private final int level;
	private final Location base;
	private final int ammo;
	private final String uuidJugador;
	private final String jugador;
	// Whitelisted player names
	private final ArrayList<String> jugadores = new ArrayList<>();
	// Set by the console line (DefensiveTurrets.line)
	boolean atacaMonstruos = true, atacaJugadores = true, atacaAnimales, ammoInfinita;

	public Torreta(String tipo, int level, Location base, int ammo, String uuidJugador, String jugador) {
		this.tipo = tipo;
		this.level = level;
		this.base = base;
		this.ammo = ammo;
		this.uuidJugador = uuidJugador;
		this.jugador = jugador;
	}

	public String getTipo() {
		return tipo;
	}

	public int getLevel() {
		return level;
	}

	public Location getBase() {
		return base;
	}

	public boolean isAtacaMonstruos() {
		return atacaMonstruos;
	}

	public boolean isAtacaJugadores() {
		return atacaJugadores;
	}

	public boolean isAtacaAnimales() {
		return atacaAnimales;
	}

	public int getAmmo() {
		return ammo;
	}

	public boolean tieneAmmoInfinita() {
		return ammoInfinita;
	}

	public ArrayList<String> getJugadores() {
		return jugadores;
	}

	public String getUUIDJugador() {
		return uuidJugador;
	}

	public String getJugador() {
		return jugador;
	}
}
