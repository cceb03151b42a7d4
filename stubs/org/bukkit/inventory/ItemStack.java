// Stand-in for the server's API: a stack of items of one numeric id.
package org.bukkit.inventory;

import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack
{
	private final int id;
	private int amount;
	private ItemMeta meta;

	public ItemStack(int id, int amount)
	{
		this.id = id;
		this.amount = amount;
	}

	public int getTypeId()
	{
		return id;
	}

	public MaterialData getData()
	{
		return new MaterialData(id);
	}

	public int getAmount()
	{
		return amount;
	}

	public void setAmount(int amount)
	{
		this.amount = amount;
	}

	public boolean hasItemMeta()
	{
		return meta != null;
	}

	// A copy: changes reach the stack only through setItemMeta
	public ItemMeta getItemMeta()
	{
		return meta == null ? new ItemMeta() : meta.clone();
	}

	public void setItemMeta(ItemMeta meta)
	{
		this.meta = meta == null ? null : meta.clone();
	}

	// Same id, name and lore
	public boolean isSimilar(ItemStack other)
	{
		// Durability is not compared; Bukkit's isSimilar also checks it.
		return other != null && other.id == id && getItemMeta().equals(other.getItemMeta());
	}

	public String toString()
	{
		return id + " x" + amount + (meta == null ? "" : " " + meta);
	}
}
