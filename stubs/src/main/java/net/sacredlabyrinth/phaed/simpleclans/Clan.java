// Stand-in for a SimpleClans clan
package net.sacredlabyrinth.phaed.simpleclans;

public class Clan {

	private final String tag;

	public Clan(String tag) {
		this.tag = tag;
	}
}
