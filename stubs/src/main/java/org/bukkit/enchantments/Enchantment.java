// Stand-in for the game server API: enchantment kinds.
package org.bukkit.enchantments;

public abstract class Enchantment {
    public static final Enchantment PROTECTION_ENVIRONMENTAL = of("PROTECTION_ENVIRONMENTAL"), PROTECTION_FIRE = of("PROTECTION_FIRE"),
            PROTECTION_EXPLOSIONS = of("PROTECTION_EXPLOSIONS"), PROTECTION_PROJECTILE = of("PROTECTION_PROJECTILE"), DURABILITY = of("DURABILITY");
    private final String name;

    protected Enchantment(String name) { this.name = name; }

    private static Enchantment of(String name) { return new Enchantment(name) {}; }

    public String getName() { return name; }
}
