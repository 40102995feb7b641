// Stand-in for the Minecraft server's Bukkit API: firework colours.
package org.bukkit;

public enum Color {
	GREEN, RED, YELLOW, BLUE, LIME
}
