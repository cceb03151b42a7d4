// Stand-in for the server's API: a player clicks a slot of the inventory view they have open.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event
{
	private final ClickType click;
	private final Player who;
	private final Inventory top;
	private final int rawSlot;
	private final ItemStack current;

	public InventoryClickEvent(ClickType click, Player who, Inventory top, int rawSlot, ItemStack current)
	{
		this.click = click;
		this.who = who;
		this.top = top;
		this.rawSlot = rawSlot;
		this.current = current;
	}

	public ClickType getClick()
	{
		return click;
	}

	public Player getWhoClicked()
	{
		return who;
	}

	// The inventory on top of the view
	public Inventory getInventory()
	{
		return top;
	}

	public int getRawSlot()
	{
		return rawSlot;
	}

	// Null for an empty slot
	public ItemStack getCurrentItem()
	{
		return current;
	}
}
