// Stand-in for a MedievalFactions faction
package dansplugins.factionsystem.externalapi;

public class MF_Faction {

	private final String name;

	public MF_Faction(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
