// Stand-in for the game server API: block and item kinds ('a' air, 's' solid block, 'p' passable block, 'i' item).
package org.bukkit;

public enum Material {
    AIR('a'), CAVE_AIR('a'), STONE('s'), DIRT('s'), BEDROCK('s'), OBSIDIAN('s'), IRON_BLOCK('s'), QUARTZ_BLOCK('s'), GLOWSTONE('s'),
    DISPENSER('s'), BARRIER('s'), WHITE_WOOL('s'), GREEN_TERRACOTTA('s'), RED_TERRACOTTA('s'), BLACK_STAINED_GLASS_PANE('s'),
    PLAYER_HEAD('s'), WATER('p'), LAVA('p'), ARROW('i'), BOW('i', 384), CROSSBOW('i', 465), SHIELD('i', 336), LEATHER_HELMET('i', 55),
    LEATHER_CHESTPLATE('i', 80), LEATHER_LEGGINGS('i', 75), LEATHER_BOOTS('i', 65), CHAINMAIL_HELMET('i', 165),
    CHAINMAIL_CHESTPLATE('i', 240), CHAINMAIL_LEGGINGS('i', 225), CHAINMAIL_BOOTS('i', 195), IRON_HELMET('i', 165),
    IRON_CHESTPLATE('i', 240), IRON_LEGGINGS('i', 225), IRON_BOOTS('i', 195), GOLDEN_HELMET('i', 77), GOLDEN_CHESTPLATE('i', 112),
    GOLDEN_LEGGINGS('i', 105), GOLDEN_BOOTS('i', 91), DIAMOND_HELMET('i', 363), DIAMOND_CHESTPLATE('i', 528), DIAMOND_LEGGINGS('i', 495),
    DIAMOND_BOOTS('i', 429), NETHERITE_HELMET('i', 407), NETHERITE_CHESTPLATE('i', 592), NETHERITE_LEGGINGS('i', 555),
    NETHERITE_BOOTS('i', 481), TURTLE_HELMET('i', 275), BONE('i'), ROTTEN_FLESH('i'), LEATHER('i'), PORKCHOP('i'), FEATHER('i'),
    STRING('i'), GUNPOWDER('i'), SLIME_BALL('i'), IRON_INGOT('i'), GOLD_INGOT('i'), DIAMOND('i'), PAPER('i'), BOOK('i'),
    NAME_TAG('i'), COMPASS('i'), EXPERIENCE_BOTTLE('i'), LAVA_BUCKET('i');

    private final char kind;
    private final short maxDurability;

    Material(char kind) { this(kind, 0); }
    Material(char kind, int maxDurability) { this.kind = kind; this.maxDurability = (short) maxDurability; }

    public boolean isAir() { return kind == 'a'; }
    public boolean isBlock() { return kind != 'i'; }
    public boolean isSolid() { return kind == 's'; }
    public short getMaxDurability() { return maxDurability; }
    public int getMaxStackSize() { return maxDurability > 0 || this == LAVA_BUCKET ? 1 : 64; }

    public static Material getMaterial(String name) {
        try { return valueOf(name); } catch (IllegalArgumentException e) { return null; }
    }

    /**
     * Only upper-cases the name and strips a minecraft: prefix; the real method also turns runs of
     * whitespace into underscores and drops other non-word characters, so names with spaces give
     * null here.
     */
    public static Material matchMaterial(String name) { return getMaterial(name.toUpperCase().replaceFirst("^MINECRAFT:", "")); }
}
