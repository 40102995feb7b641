// Stand-in for the Minecraft server's Bukkit API: a player, whose messages are printed as [NAME] text.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {
	private final String name;
	private Location location;
	public boolean op;
	public ItemStack hand = new ItemStack(Material.AIR, 0);
	public final List<String> messages = new ArrayList<>();

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	/**
	 * Any permission is granted exactly when op is set; Bukkit also consults permission settings
	 * and plugin.yml defaults.
	 */
	public boolean hasPermission(String permission) {
		return op;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.world();
	}

	public ItemStack getItemInHand() {
		return hand;
	}

	public void teleport(Location to) {
		location = to;
		System.out.println(name + " teleported to " + to.world().getName() + " " + to);
	}
}
