// Stand-in for the server's API: an online player, who clicks, types commands and holds inventories.
package org.bukkit.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements CommandSender
{
	public final String name;
	private final Set<String> permissions;
	private final World world;
	private final Location location = new Location(0, 64, 0);
	// Slot 0 is the item in hand
	private final Inventory inventory = new Inventory(this, 36, "Inventory");
	public final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
	public Inventory openInventory;
	private int foodLevel = 20;
	private float saturation = 5;

	public Player(String name, Set<String> permissions, World world)
	{
		this.name = name;
		this.permissions = permissions;
		this.world = world;
	}

	public void sendMessage(String message)
	{
		Bukkit.getServer().out.println("[" + name + "] " + message);
	}

	public boolean hasPermission(String permission)
	{
		// Only permissions listed at join count here; the real server also grants operators and
		// permissions whose default is true.
		return permissions.contains(permission);
	}

	public int getFoodLevel()
	{
		return foodLevel;
	}

	// Kept as given, with no cap at 20
	public void setFoodLevel(int foodLevel)
	{
		this.foodLevel = foodLevel;
	}

	public float getSaturation()
	{
		return saturation;
	}

	public void setSaturation(float saturation)
	{
		this.saturation = saturation;
	}

	public void addPotionEffect(PotionEffect effect)
	{
		effects.put(effect.getType(), effect);
	}

	public void removePotionEffect(PotionEffectType type)
	{
		effects.remove(type);
	}

	public Inventory getInventory()
	{
		return inventory;
	}

	public ItemStack getItemInHand()
	{
		// Always slot 0 in this stub, whereas the real server returns the slot the player has
		// selected.
		return inventory.getItem(0);
	}

	public void setItemInHand(ItemStack item)
	{
		inventory.setItem(0, item);
	}

	public void openInventory(Inventory menu)
	{
		openInventory = menu;
		sendMessage("opened " + menu.getName() + ": " + Bukkit.getServer().contents(menu));
	}

	// The client is sent nothing here, so there is nothing to resend
	public void updateInventory()
	{
	}

	public Location getLocation()
	{
		return location;
	}

	public World getWorld()
	{
		return world;
	}
}
