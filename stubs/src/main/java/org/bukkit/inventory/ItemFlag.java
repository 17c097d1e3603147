// Stand-in for the game server API: flags hiding parts of an item's tooltip.
package org.bukkit.inventory;

public enum ItemFlag { HIDE_ATTRIBUTES, HIDE_UNBREAKABLE }
