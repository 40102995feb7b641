// Stand-in for the Minecraft server's Bukkit API: a command.
package org.bukkit.command;

public abstract class Command {
	public abstract boolean execute(CommandSender sender, String label, String[] args);
}
