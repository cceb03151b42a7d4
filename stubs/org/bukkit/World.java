// Stand-in for the server's API: the one world, which keeps what is dropped and played in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class World
{
	public final List<String> dropped = new ArrayList<String>();
	public final List<String> effects = new ArrayList<String>();

	public void dropItem(Location location, ItemStack item)
	{
		// Recorded; Bukkit spawns an Item.
		dropped.add(item + " at " + location);
	}

	public void playEffect(Location location, Effect effect, int data)
	{
		effects.add(effect + " " + data + " at " + location);
	}
}
