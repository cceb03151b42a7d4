// Stand-in for the server's API: the potion effect types, by the ids 1 to 27 of a 1.12 server.
package org.bukkit.potion;

public class PotionEffectType
{
	private static final PotionEffectType[] byId = new PotionEffectType[28];
	private final int id;

	private PotionEffectType(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}

	// The same object for the same id, null for an unknown id
	public static PotionEffectType getById(int id)
	{
		if (id < 1 || id >= byId.length)
			return null;
		if (byId[id] == null)
			byId[id] = new PotionEffectType(id);
		return byId[id];
	}
}
