// Stand-in for the server's API: an item's display name and lore.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only a display name and lore, and equality compares just these; Bukkit's ItemMeta is an
 * interface.
 */
public class ItemMeta
{
	private String displayName;
	private List<String> lore;

	public boolean hasDisplayName()
	{
		return displayName != null;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(String name)
	{
		displayName = name;
	}

	public List<String> getLore()
	{
		return lore == null ? null : new ArrayList<String>(lore);
	}

	// Empty lore is no lore, and reads back as null
	public void setLore(List<String> lore)
	{
		this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<String>(lore);
	}

	public ItemMeta clone()
	{
		ItemMeta copy = new ItemMeta();
		copy.displayName = displayName;
		copy.setLore(lore);
		return copy;
	}

	public boolean equals(Object other)
	{
		return other instanceof ItemMeta && toString().equals(other.toString());
	}

	public String toString()
	{
		return displayName + " " + lore;
	}
}
