// Stand-in for the Minecraft server's Bukkit API: a plug-in, set up by the server before its own fields run.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin {
	private final Server server = Bukkit.getServer();
	private final File configFile = new File("plugins/" + server.loading.get("name"), "config.yml");
	private YamlConfiguration config;

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	public PluginCommand getCommand(String name) {
		return server.commands.get(name.toLowerCase());
	}

	/** plugins/NAME/config.yml, or the plug-in's own config.yml while that file is absent. */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(configFile);
			// While the file is absent, the jar's config.yml becomes the contents; Bukkit keeps
			// the file's values and uses the jar's file only as defaults.
			if (!configFile.exists()) {
				try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
					config.load(in);
				} catch (IOException | InvalidConfigurationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return config;
	}

	public void saveDefaultConfig() {
		if (!configFile.exists()) {
			try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
				configFile.getParentFile().mkdirs();
				Files.copy(in, configFile.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
