// Stand-in for the Minecraft server's Bukkit API: a configuration kept as YAML, read and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	private static final String ITEM = "org.bukkit.inventory.ItemStack";

	/** The file's contents; an empty configuration when it is missing or unreadable. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (IOException | InvalidConfigurationException e) {
		}
		return config;
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.writeString(file.toPath(), new Yaml(options).dump(plain(this)));
	}

	public void load(File file) throws IOException, InvalidConfigurationException {
		try (InputStream in = new FileInputStream(file)) {
			load(in);
		}
	}

	/** Replaces what this held with the stream's YAML. */
	public void load(InputStream in) throws InvalidConfigurationException {
		try {
			Object root = new Yaml().load(in);
			Map<?, ?> values = root == null ? Map.of() : (Map<?, ?>) root;
			map.clear();
			read(this, values);
		} catch (RuntimeException e) {
			throw new InvalidConfigurationException(e);
		}
	}

	/**
	 * Only ItemStack is turned into a "==" map and back; Bukkit does this for every registered
	 * serializable class.
	 */
	private static Object plain(Object value) {
		Map<String, Object> out = new LinkedHashMap<>();
		if (value instanceof ItemStack) {
			out.put("==", ITEM);
			out.put("type", ((ItemStack) value).getType().name());
			out.put("amount", ((ItemStack) value).getAmount());
		} else if (value instanceof ConfigurationSection) {
			((ConfigurationSection) value).map.forEach((key, v) -> out.put(key, plain(v)));
		} else {
			return value;
		}
		return out;
	}

	private static void read(ConfigurationSection section, Map<?, ?> values) {
		values.forEach((key, value) -> {
			Map<?, ?> m = value instanceof Map ? (Map<?, ?>) value : null;
			if (m != null && ITEM.equals(m.get("=="))) {
				// Amount is always written and required on read, whereas Bukkit omits an amount of
				// 1 and reads a missing one as 1.
				section.set(String.valueOf(key), new ItemStack(Material.valueOf((String) m.get("type")), (Integer) m.get("amount")));
			} else if (m != null) {
				read(section.createSection(String.valueOf(key)), m);
			} else {
				section.set(String.valueOf(key), value);
			}
		});
	}
}
