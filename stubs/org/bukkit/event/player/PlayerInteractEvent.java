// Stand-in for the server's API: a player clicks the air or a block with what they hold.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends Event
{
	private final Player player;
	private final Action action;
	private final ItemStack item;

	public PlayerInteractEvent(Player player, Action action, ItemStack item)
	{
		this.player = player;
		this.action = action;
		this.item = item;
	}

	public Player getPlayer()
	{
		return player;
	}

	public Action getAction()
	{
		return action;
	}

	// Null when the hand is empty
	public ItemStack getItem()
	{
		return item;
	}
}
