// Stand-in for the server's API: the mouse button of an inventory click.
package org.bukkit.event.inventory;

public enum ClickType
{
	LEFT, RIGHT;

	public boolean isLeftClick()
	{
		return this == LEFT;
	}
}
