// Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.yaml.snakeyaml.Yaml;

/** Values under dotted paths; a Location is kept as its serialized map, as it is on disk. */
public class ConfigurationSection {

	private final Map<String, Object> map;

	public ConfigurationSection(Map<String, Object> map) {
		this.map = map == null ? new LinkedHashMap<>() : map;
	}

	public Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	/** A null value removes the path. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = map;
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
		}
		if (value == null) {
			section.remove(keys[keys.length - 1]);
		} else {
			section.put(keys[keys.length - 1], value instanceof Location ? ((Location) value).serialize() : value);
		}
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public Location getLocation(String path) {
		Object value = get(path);
		return value instanceof Map ? Location.deserialize((Map<?, ?>) value) : null;
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	/** A copy, so that callers may remove keys while they iterate. */
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<>(map.keySet());
	}

	public String saveToString() {
		return new Yaml().dump(map);
	}
}
