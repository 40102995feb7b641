// Stand-in for the Minecraft server's Bukkit API: plain keys and their values; missing keys give null, 0 or false.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

/**
 * Keys are plain here: unlike Bukkit, a dot in a key does not reach into a nested section.
 */
public class ConfigurationSection {
	public final Map<String, Object> map = new LinkedHashMap<>();

	public ConfigurationSection createSection(String key) {
		ConfigurationSection section = new ConfigurationSection();
		map.put(key, section);
		return section;
	}

	public ConfigurationSection getConfigurationSection(String key) {
		return isConfigurationSection(key) ? (ConfigurationSection) map.get(key) : null;
	}

	public boolean isConfigurationSection(String key) {
		return map.get(key) instanceof ConfigurationSection;
	}

	public boolean contains(String key) {
		return map.containsKey(key);
	}

	public void set(String key, Object value) {
		if (value == null) {
			map.remove(key);
		} else {
			map.put(key, value);
		}
	}

	public String getString(String key) {
		return map.containsKey(key) ? String.valueOf(map.get(key)) : null;
	}

	public int getInt(String key) {
		return map.get(key) instanceof Number ? ((Number) map.get(key)).intValue() : 0;
	}

	public boolean getBoolean(String key) {
		return Boolean.TRUE.equals(map.get(key));
	}

	public ItemStack getItemStack(String key) {
		return map.get(key) instanceof ItemStack ? (ItemStack) map.get(key) : null;
	}
}
