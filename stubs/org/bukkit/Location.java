// Stand-in for the server's API: a place in the world.
package org.bukkit;

public class Location
{
	public final double x, y, z;

	public Location(double x, double y, double z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	// A new location moved by the given offsets
	public Location add(double x, double y, double z)
	{
		// Bukkit's add mutates instead.
		return new Location(this.x + x, this.y + y, this.z + z);
	}

	public String toString()
	{
		return x + "," + y + "," + z;
	}
}
