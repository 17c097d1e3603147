// Stand-in for a SimpleClans clan
package net.sacredlabyrinth.phaed.simpleclans;

public class Clan {
}
