// Stand-in for the server's API: a section of YAML settings, read and written by dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection
{
	// Keys in insertion order, always strings; a nested map is a section
	protected final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public ConfigurationSection()
	{
	}

	// A section of the maps that YAML reads, where a key such as 282 comes as a number
	public ConfigurationSection(Map<?, ?> map)
	{
		for (Map.Entry<?, ?> e : map.entrySet())
			values.put(String.valueOf(e.getKey()), e.getValue() instanceof Map ? new ConfigurationSection((Map<?, ?>) e.getValue()) : e.getValue());
	}

	public Object get(String path)
	{
		Object value = this;
		for (String key : path.split("\\."))
		{
			if (!(value instanceof ConfigurationSection))
				return null;
			value = ((ConfigurationSection) value).values.get(key);
		}
		// Defaults are not consulted here; Bukkit's get falls back to them when a path is unset.
		return value;
	}

	public void set(String path, Object value)
	{
		ConfigurationSection section = this;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++)
		{
			if (!(section.values.get(keys[i]) instanceof ConfigurationSection))
				section.values.put(keys[i], new ConfigurationSection());
			section = (ConfigurationSection) section.values.get(keys[i]);
		}
		section.values.put(keys[keys.length - 1], value);
	}

	public String getString(String path)
	{
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public List<String> getStringList(String path)
	{
		List<String> list = new ArrayList<String>();
		if (get(path) instanceof List)
		{
			for (Object o : (List<?>) get(path))
				list.add(String.valueOf(o));
		}
		return list;
	}

	public int getInt(String path)
	{
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path)
	{
		return Boolean.TRUE.equals(get(path));
	}

	public ConfigurationSection getConfigurationSection(String path)
	{
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	// Only the direct children are listed, whatever deep says
	public Map<String, Object> getValues(boolean deep)
	{
		return new LinkedHashMap<String, Object>(values);
	}

	public Set<String> getKeys(boolean deep)
	{
		// deep is ignored; Bukkit's also lists nested paths when it is true.
		return new LinkedHashSet<String>(values.keySet());
	}

	// Nested maps again, for YAML to write
	public Map<String, Object> toMap()
	{
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : values.entrySet())
			map.put(e.getKey(), e.getValue() instanceof ConfigurationSection ? ((ConfigurationSection) e.getValue()).toMap() : e.getValue());
		return map;
	}
}
