// Stand-in for the game server API: potion effect kinds.
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

public abstract class PotionEffectType {
    private static final Map<String, PotionEffectType> BY_NAME = new HashMap<>();
    public static final PotionEffectType SPEED = of("SPEED"), SLOW = of("SLOW"), INCREASE_DAMAGE = of("INCREASE_DAMAGE"), HARM = of("HARM"),
            JUMP = of("JUMP"), CONFUSION = of("CONFUSION"), REGENERATION = of("REGENERATION"), DAMAGE_RESISTANCE = of("DAMAGE_RESISTANCE"),
            FIRE_RESISTANCE = of("FIRE_RESISTANCE"), INVISIBILITY = of("INVISIBILITY"), BLINDNESS = of("BLINDNESS"), HUNGER = of("HUNGER"),
            WEAKNESS = of("WEAKNESS"), POISON = of("POISON"), WITHER = of("WITHER"), GLOWING = of("GLOWING"), LEVITATION = of("LEVITATION");
    private final String name;

    protected PotionEffectType(String name) { this.name = name; }

    private static PotionEffectType of(String name) {
        PotionEffectType t = new PotionEffectType(name) {};
        BY_NAME.put(name, t);
        return t;
    }

    public String getName() { return name; }
    /**
     * A null name throws NullPointerException in this stub; Bukkit checks it and throws
     * IllegalArgumentException.
     */
    public static PotionEffectType getByName(String name) { return BY_NAME.get(name.toUpperCase()); }
}
