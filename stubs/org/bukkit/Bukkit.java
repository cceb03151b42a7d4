// Stand-in for the server's API: static access to the running server.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class Bukkit
{
	static Server server;

	public static Server getServer()
	{
		return server;
	}

	public static Logger getLogger()
	{
		return Logger.getLogger("Server");
	}

	// Online players only, by their exact name
	public static Player getPlayerExact(String name)
	{
		// Case-sensitive here; Bukkit's ignores case.
		return server.players.get(name);
	}

	public static Inventory createInventory(Player holder, int size, String title)
	{
		return new Inventory(holder, size, title);
	}
}
