// Stand-in for the game server API: a named command.
package org.bukkit.command;

public abstract class Command {
    private final String name;
    private String usageMessage;

    protected Command(String name) { this.name = name; this.usageMessage = "/" + name; }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public String getUsage() { return usageMessage; }
    public Command setUsage(String usage) { usageMessage = usage; return this; }
}
