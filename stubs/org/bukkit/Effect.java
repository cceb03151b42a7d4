// Stand-in for the server's API: an effect played in a world.
package org.bukkit;

public enum Effect
{
	STEP_SOUND
}
