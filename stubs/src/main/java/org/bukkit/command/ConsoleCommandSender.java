// Stand-in for the game server API: the console.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
