// Stand-in for the server's API: the console, which has every permission.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender
{
	public void sendMessage(String message)
	{
		Bukkit.getServer().out.println(message);
	}

	public boolean hasPermission(String permission)
	{
		return true;
	}
}
