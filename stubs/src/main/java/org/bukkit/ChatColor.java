// Stand-in for the game server API: legacy colour codes.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    GRAY('7'), RED('c'), YELLOW('e'), WHITE('f');

    public static final char COLOR_CHAR = '\u00A7';
    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "" + COLOR_CHAR + code; }

    /** Drops every section sign and the code character after it. */
    public static String stripColor(String input) { return input == null ? null : input.replaceAll("(?s)" + COLOR_CHAR + ".", ""); }

    /** altColorChar before a colour (a hex digit) or a format letter (k to o, r) becomes the section sign. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll(Pattern.quote("" + altColorChar) + "(?=[0-9a-fA-Fk-oK-OrR])", "" + COLOR_CHAR);
    }
}
