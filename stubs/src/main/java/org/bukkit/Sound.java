// Stand-in for the game server API: sound names.
package org.bukkit;

public enum Sound {
    ENTITY_ARROW_HIT, ENTITY_ARROW_SHOOT, ENTITY_GENERIC_EXPLODE, ENTITY_ITEM_BREAK, ENTITY_PLAYER_LEVELUP, UI_BUTTON_CLICK
}
