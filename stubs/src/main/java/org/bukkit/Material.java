// Stand-in for the Minecraft server's Bukkit API: item kinds.
package org.bukkit;

public enum Material {
	AIR, DIAMOND, GOLD_INGOT, EMERALD, IRON_INGOT
}
