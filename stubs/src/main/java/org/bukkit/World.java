// Stand-in for the Minecraft server's Bukkit API: a world that prints and keeps what is dropped or spawned in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Firework;
import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	public final List<String> drops = new ArrayList<>(), fireworks = new ArrayList<>();

	World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void dropItemNaturally(Location loc, ItemStack item) {
		drops.add(item.getType() + " x" + item.getAmount() + " at " + loc);
		System.out.println("Dropped " + drops.get(drops.size() - 1));
	}

	public <T> T spawn(Location loc, Class<T> type) {
		// Only Firework can be spawned; other types throw ClassCastException.
		return type.cast(new Firework(this, loc));
	}
}
