// Stand-in for the Minecraft server's Bukkit API: the loaded plug-ins, enabled and disabled.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	public final Map<String, JavaPlugin> plugins = new HashMap<>();

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void disablePlugin(JavaPlugin plugin) {
		plugin.onDisable();
		Bukkit.getServer().getScheduler().cancelTasks(plugin);
	}

	public void enablePlugin(JavaPlugin plugin) {
		plugin.onEnable();
	}
}
