// Stand-in for the game server API: legacy colour codes.
package org.bukkit;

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
        char[] chars = text.toCharArray();
        for (int i = 0; i + 1 < chars.length; i++) {
            char c = Character.toLowerCase(chars[i + 1]);
            if (chars[i] == altColorChar && (Character.digit(c, 16) >= 0 || c >= 'k' && c <= 'o' || c == 'r')) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = c;
            }
        }
        return new String(chars);
    }
}
