// Stand-in for the game server API: an event class's handler list (the stand-in server dispatches by the handlers' parameter types).
package org.bukkit.event;

public class HandlerList {
}
