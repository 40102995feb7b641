// Stand-in for the Minecraft server's Bukkit API: one world named "world", players who join, plug-ins loaded from plugin.yml.
package org.bukkit;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	public final World world = new World("world");
	public final Map<String, PluginCommand> commands = new HashMap<>();
	/** plugin.yml of the plug-in being created. */
	public Map<String, Object> loading;

	public Server() {
		// Each new Server replaces the last one; Bukkit refuses to set its server twice.
		Bukkit.server = this;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public void broadcastMessage(String message) {
		players.values().forEach(p -> p.messages.add(message));
		System.out.println(message);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/** Reads plugin.yml through the loader, registers its commands and aliases, creates its main class and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(ClassLoader loader) throws Exception {
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			loading = new Yaml().load(in);
		}
		((Map<String, Map<String, Object>>) loading.get("commands")).forEach((name, command) -> {
			PluginCommand cmd = new PluginCommand();
			// Only bare names and aliases are kept here; Bukkit also registers each under the
			// plug-in's name as a prefix.
			commands.put(name.toLowerCase(), cmd);
			for (Object alias : (List<Object>) command.getOrDefault("aliases", List.of())) {
				commands.put(alias.toString().toLowerCase(), cmd);
			}
		});
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) loading.get("main"), true, loader).getDeclaredConstructor().newInstance();
		pluginManager.plugins.put((String) loading.get("name"), plugin);
		pluginManager.enablePlugin(plugin);
		return plugin;
	}

	/** The player of that name, who joins on first use at 0 64 0 with an empty hand. */
	public Player player(String name) {
		return players.computeIfAbsent(name, n -> new Player(n, new Location(world, 0, 64, 0)));
	}

	/** Player runs "LABEL ARGS...", the label passed on as typed. */
	public void dispatch(Player player, String line) {
		String[] words = line.trim().split(" +");
		PluginCommand cmd = commands.get(words[0].toLowerCase());
		if (cmd == null) {
			System.out.println("Unknown command: /" + words[0]);
		} else {
			cmd.execute(player, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}
}
