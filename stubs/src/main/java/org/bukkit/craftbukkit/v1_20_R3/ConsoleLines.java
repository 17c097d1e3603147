// Stand-in for the game server: console lines a stand-in plug-in handles itself (e.g. "money NAME AMOUNT").
package org.bukkit.craftbukkit.v1_20_R3;

public interface ConsoleLines {
    /** Returns true when the plug-in took the line. */
    boolean line(String[] words);
}
