// Stand-in for the Minecraft server's Bukkit API: a launched firework, printed and kept by its world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.meta.FireworkMeta;

public class Firework {
	private final World world;
	private final Location loc;
	private FireworkMeta meta = new FireworkMeta();

	public Firework(World world, Location loc) {
		this.world = world;
		this.loc = loc;
	}

	public FireworkMeta getFireworkMeta() {
		// Gives the kept meta itself; Bukkit gives a copy.
		return meta;
	}

	public void setFireworkMeta(FireworkMeta meta) {
		this.meta = meta;
		world.fireworks.add(loc + " " + meta);
		System.out.println("Firework at " + loc + " " + meta);
	}
}
