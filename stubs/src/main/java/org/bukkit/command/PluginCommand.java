// Stand-in for the game server API: a command a plug-in declares in plugin.yml.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private final Plugin owningPlugin;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner) { super(name); owningPlugin = owner; }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        return (executor != null ? executor : owningPlugin).onCommand(sender, this, commandLabel, args);
    }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public Plugin getPlugin() { return owningPlugin; }
}
