// Stand-in for the game server API: a player chats.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() { return handlers; }
    private boolean cancel;

    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
    /**
     * The message is fixed here, while Bukkit's event also offers setMessage and a chat format.
     */
    private final String message;

    public AsyncPlayerChatEvent(Player who, String message) { super(who); this.message = message; }

    public String getMessage() { return message; }
}
