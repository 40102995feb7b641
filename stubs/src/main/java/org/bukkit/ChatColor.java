// Stand-in for the Minecraft server's Bukkit API: chat colour codes.
package org.bukkit;

public enum ChatColor {
	RED('c'), GREEN('a'), BOLD('l');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "§" + code;
	}
}
