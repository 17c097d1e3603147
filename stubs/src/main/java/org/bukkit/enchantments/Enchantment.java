// Stand-in for the game server API: enchantment kinds.
package org.bukkit.enchantments;

public abstract class Enchantment {
    public static final Enchantment PROTECTION_ENVIRONMENTAL = of(), PROTECTION_FIRE = of(), PROTECTION_EXPLOSIONS = of(),
            PROTECTION_PROJECTILE = of(), DURABILITY = of();

    private static Enchantment of() { return new Enchantment() {}; }
}
