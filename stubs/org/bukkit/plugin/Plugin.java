// Stand-in for the server's API: a loaded plug-in, as other classes reach it.
package org.bukkit.plugin;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Only getConfig here; Bukkit's Plugin declares many more methods.
 */
public interface Plugin
{
	FileConfiguration getConfig();
}
