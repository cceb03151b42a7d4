// Stand-in for the server's API: the settings of a YAML file, with defaults, handed to SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection
{
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private boolean copyDefaults;

	public FileConfiguration()
	{
	}

	// Empty when the file is missing or holds no settings
	public FileConfiguration(File file) throws IOException
	{
		super(read(file));
	}

	private static Map<?, ?> read(File file) throws IOException
	{
		if (!file.exists())
			return new LinkedHashMap<String, Object>();
		try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8"))
		{
			Object data = new Yaml().load(in);
			return data instanceof Map ? (Map<?, ?>) data : new LinkedHashMap<String, Object>();
		}
	}

	public void addDefault(String path, Object value)
	{
		defaults.put(path, value);
		copyDefaults(copyDefaults);
	}

	// The options are kept on the configuration itself
	public FileConfiguration options()
	{
		return this;
	}

	// When true, each default not set yet is put among the values
	public void copyDefaults(boolean copy)
	{
		copyDefaults = copy;
		for (Map.Entry<String, Object> e : defaults.entrySet())
		{
			if (copy && get(e.getKey()) == null)
				set(e.getKey(), e.getValue());
		}
	}

	public void save(File file) throws IOException
	{
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		// Parent folders are not made here; Bukkit's save creates them first.
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8"))
		{
			new Yaml(options).dump(toMap(), out);
		}
	}
}
