// Stand-in for the Minecraft server's Bukkit API: an item kind and a count.
package org.bukkit.inventory;

import org.bukkit.Material;

public record ItemStack(Material type, int amount) {
	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}
}
