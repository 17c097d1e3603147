// Stand-in for the game server API: equipment slots.
package org.bukkit.inventory;

public enum EquipmentSlot { HAND }
