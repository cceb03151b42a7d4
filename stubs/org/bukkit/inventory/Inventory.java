// Stand-in for the server's API: a titled inventory with a fixed number of slots.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class Inventory
{
	private final Player holder;
	private final String title;
	private final ItemStack[] slots;

	public Inventory(Player holder, int size, String title)
	{
		this.holder = holder;
		this.title = title;
		slots = new ItemStack[size];
	}

	public String getName()
	{
		return title;
	}

	public Player getHolder()
	{
		return holder;
	}

	public int getSize()
	{
		return slots.length;
	}

	public ItemStack getItem(int slot)
	{
		return slots[slot];
	}

	public void setItem(int slot, ItemStack item)
	{
		slots[slot] = item;
	}

	// -1 when every slot is filled
	public int firstEmpty()
	{
		for (int i = 0; i < slots.length; i++)
		{
			if (slots[i] == null)
				return i;
		}
		return -1;
	}

	// Tops up stacks of the same item to 64, then fills the first empty slot; what does not fit is lost
	public void addItem(ItemStack... items)
	{
		for (ItemStack item : items)
		{
			int left = item.getAmount();
			for (ItemStack s : slots)
			{
				if (left > 0 && item.isSimilar(s) && s.getAmount() < 64)
				{
					int moved = Math.min(left, 64 - s.getAmount());
					s.setAmount(s.getAmount() + moved);
					left -= moved;
				}
			}
			if (left > 0 && firstEmpty() >= 0)
			{
				ItemStack rest = new ItemStack(item.getTypeId(), left);
				rest.setItemMeta(item.hasItemMeta() ? item.getItemMeta() : null);
				// All that is left fills one slot, even past 64; Bukkit splits it.
				slots[firstEmpty()] = rest;
			}
		}
	}
}
