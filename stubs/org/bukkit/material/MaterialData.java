// Stand-in for the server's API: the material of an item, by its numeric id.
package org.bukkit.material;

public class MaterialData
{
	private final int id;

	public MaterialData(int id)
	{
		this.id = id;
	}

	public int getItemTypeId()
	{
		return id;
	}
}
