// Stand-in for the server's API: the base of a plug-in's main class, with its folder and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Gives a plug-in a folder under plugins and a config.yml read at first getConfig.
 */
public abstract class JavaPlugin implements Plugin
{
	// The server loads plugin.yml before it constructs the plug-in
	private final Server server = Bukkit.getServer();
	private final File dataFolder = new File(server.folder, "plugins" + File.separator + server.pluginName);
	private FileConfiguration config;

	public Server getServer()
	{
		return server;
	}

	public File getDataFolder()
	{
		return dataFolder;
	}

	public FileConfiguration getConfig()
	{
		if (config == null)
			reloadConfig();
		return config;
	}

	public void reloadConfig()
	{
		try
		{
			config = new FileConfiguration(new File(dataFolder, "config.yml"));
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig()
	{
		try
		{
			dataFolder.mkdirs();
			getConfig().save(new File(dataFolder, "config.yml"));
		}
		catch (IOException e)
		{
			// Bukkit logs a failed save; this stub throws instead.
			throw new UncheckedIOException(e);
		}
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}
}
