package me.tkb7.consumables;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Listener that hands out consumables from the list GUI and applies their potion, food and
 * saturation effects when a matching item is right-clicked.
 */
public class Event implements Listener{
	
	Main plugin;
	// Sets up a public integer for useage in other classes in my case the "Main" class
	public static int configitemid;
	// Creates a public integer array used to hold ids
	public static int[] idArray;
	
	/**
	 * Must be constructed after Main.plugin is set, because it reads the config through it; a
	 * missing "Consumables" section or a non-numeric key under it throws here.
	 */
	public Event()
	{
		// Creates a new map for the items in our config
		// gets our configuration file from plugin folder
		// gets the section that holds our items
		// sets our hashmap to the values (String = id, Object = item section)
		Map<String,Object> map = Main.plugin.getConfig().getConfigurationSection("Consumables").getValues(false);
		// Sets the size of our int array by the size of the hashmap
		// We do this so we know how big to make our array
		idArray = new int[map.size()];
		// Creates a new count for adding ids to our array
		int count = 0;
		// Loops through the keys of our hashmap, in this case id numbers
		for (String i : map.keySet()) 
		{
			// sets the numbers in our integer array to our id numbers (Strings) parsed to integers
			idArray[count] = Integer.parseInt(i);
			//adds 1 to our count when hashmap loops through
			count++;
		}
	}
	
	/**
	 * Clicks outside the GUI are only cancelled when they are not left clicks; left clicks in
	 * other inventories pass through untouched.
	 */
	@EventHandler
	public void inventoryClick(InventoryClickEvent e)
	{
		// Checks if the item was left clicked
		// Doesn't give an item if the player right clicks
		if (e.getClick().isLeftClick())
		{
			// in case the server fails because of the current item being null
			// try will catch the error and not let it produce errors in console
			try {
				// casts whoClicked to Player and names them as cp (Click Player)
				Player cp = (Player) e.getWhoClicked();
				// gets the current item's type id
				int typeid = e.getCurrentItem().getTypeId();
				
				// Gets the Item Meta of the item our player clicked
				ItemMeta meta = e.getCurrentItem().getItemMeta();
				// Sets stack "is" to our typeid, defines new stack is with item type id
				ItemStack is = new ItemStack(typeid,1);
				// Sets the current item type id up with old item meta having item name and lore
				// then allows the new item made to be used
				is.setItemMeta(meta);

				// Makes sure the inventory we want items from doesn't get broken
				// Checks inventory name and compares it to "Consumables" with colors,
				// and that the inventory was opened for the clicking player by the list command.
				if (!(e.getInventory().getName().equalsIgnoreCase(ChatColor.GOLD+"Consumables")) || !cp.equals(e.getInventory().getHolder()))
					// If statement is false return.
					// Allows the return to exit method
					return;
				 
				// Checks if the clicked slot is in the player's own (bottom) inventory
				if (e.getRawSlot() >= 54) 
				{
					// Raw slots 0 to 53 are the 54-slot GUI, so 54 and above belong to the
					// player's own inventory.
					if (Main.plugin.getConfig().getBoolean("Settings.debug"))
						cp.sendMessage(Main.debugprefix+"Clicked bottom inventory no items given");
					// Cancels the event so no items are taken from bottom inventory
					e.setCancelled(true);
					// Allows us to exit the method 
					return;
				}
				
				// Cancels the event so no items are taken from top inventory
				e.setCancelled(true);
				
				// Checks to see if our player's inventory is full
				if (cp.getInventory().firstEmpty() == -1)
				{
					// if full spawn item dropped at players location
					
					// Sets location variable to our player's location
					Location droploc = cp.getLocation();
					// Sets world variable to our player's world
					World world = cp.getWorld();
					// Drops the item at our variable location in variable world
					world.dropItem(droploc, is);
					// Returning here skips updateInventory, which only the addItem branch reaches.
					return;
				}
				else
				{
					// if not full add item stack to our player's inventory	
					cp.getInventory().addItem(new ItemStack[]{is});
				}
				
				// Resends the inventory so the client shows the cancelled click and the new item
				// together.
				cp.updateInventory();
			}
			// if method fails unexpectedly ignore.	
			catch(NullPointerException npe) 
			{
				// An empty slot gives a null current item, which lands here and gives nothing.
				return;
			}
		} 
		// if item wasn't lift clicked cancel it.
		else
			// cancel the event
			e.setCancelled(true);
	}
	
	
	/**
	 * Applies a consumable when the held item's type id, display name and lore all match one
	 * config entry exactly, and the player has the entry's permission if it sets one.
	 */
	@EventHandler
	public void playerInteract(PlayerInteractEvent e)
	{
		// Checks if item hand is null to make sure it doesn't throw an exception
		if (e.getItem() == null) 
		{
			// Without a held item there is nothing to compare, and the match check below would
			// throw.
			return;
		}
		//  Sets Player p to event player
		Player p = e.getPlayer();
		// Sets item stack is to item stack in the players hand
		ItemStack is = p.getItemInHand();
		// Checks if player right clicked the air or a block
		if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)
		{
			// Loops through the integer array that holds the ids from our config file
			for (int i = 0; i<idArray.length; i++)
			{
				// Sets the configitemid  to a populated array from our list of ids
			 	configitemid = idArray[i];
			 	// Sets a String to our item name from our config.yml using Alternate color codes.
				String itemname = ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Consumables."+configitemid+".name"));
				// Creates a List<String> to hold our lore from our config.yml file
				List<String> lore = Main.plugin.getConfig().getStringList("Consumables."+idArray[i]+".lore");
				// Creates a List<String> for holding our colored lore.
				List<String> coloredLore = new ArrayList<String>();
				// Adds healthy colors to our lore from config.yml
				for (String l : lore)
				{
					coloredLore.add(ChatColor.translateAlternateColorCodes('&',l));
				}
				// Check if the item is an item from our config.yml.
				if ((e.getItem().getData().getItemTypeId() == configitemid) && e.getItem().hasItemMeta() && e.getItem().getItemMeta().hasDisplayName() && e.getItem().getItemMeta().getDisplayName().equals(itemname) && (e.getItem().getItemMeta().getLore() == null ? new ArrayList<String>() : e.getItem().getItemMeta().getLore()).equals(coloredLore))
				{
					// Cancelled before the effects so the item's own use action does not also
					// happen.
					e.setCancelled(true);
					if (Main.plugin.getConfig().getBoolean("Settings.debug"))
					{
						p.sendMessage(Main.debugprefix+""+ChatColor.GOLD+"Mhmm that was a tasty "+ChatColor.GRAY+itemname);
						p.sendMessage(ChatColor.GRAY+""+coloredLore);
					}
					FileConfiguration config = Main.plugin.getConfig();
					// A player without the consumable's permission gets nothing from it.
					String permission = Main.plugin.getConfig().getString("Consumables."+configitemid+".permission");
					if (permission != null && !p.hasPermission(permission))
					{
						p.sendMessage(ChatColor.RED+"You do not have permission!");
						return;
					}
					// A consumable with no "potions" section throws here, since
					// getConfigurationSection returns null.
					Set<String> keys  = config.getConfigurationSection("Consumables."+configitemid+".potions").getKeys(false);
					List<PotionEffect> effects = new ArrayList<PotionEffect>();
					for (String s : keys) {
					    ConfigurationSection potion = config.getConfigurationSection("Consumables."+configitemid+".potions."+s);
					    int level = potion.getInt("level");
					    int length = potion.getInt("length");
					    // Each potion key must be an effect id, such as 10 in the default soup
					    // entry; length is in ticks, so 130 is 6.5 seconds.
					    effects.add(new PotionEffect(PotionEffectType.getById(Integer.valueOf(s)), length, level));
					}
					int effect = config.getInt("Consumables."+configitemid+".effect");
					int food = config.getInt("Consumables."+configitemid+".food");
					int saturation = config.getInt("Consumables."+configitemid+".saturation");
					for (PotionEffect pe : effects)
					{
						// Removing first lets the new effect replace an existing one even if that
						// one is stronger or longer.
						p.removePotionEffect(pe.getType());
						p.addPotionEffect(pe);
					}
					// The effect value is passed as the STEP_SOUND data, so it picks the block
					// whose break sound and particles play.
					p.getWorld().playEffect(p.getLocation().add(0.0D,1.0D,0.0D), Effect.STEP_SOUND, effect);
					int oldFood = p.getFoodLevel();
					int foodToAdd = oldFood+food;
					int saturationToSet = saturation;
					// Food is only added when the player is below 20; foodToAdd is not capped, so
					// 18 plus 4 asks for 22.
					if (p.getFoodLevel() < 20)
					{
						p.setFoodLevel(foodToAdd);
						p.setSaturation(saturationToSet);
					}
					// The stack in hand shrinks by one, and the last item is removed from the hand
					// outright.
					if (is.getAmount() > 1)
					{
						is.setAmount(is.getAmount() - 1);
					}
					else
						p.setItemInHand(null);
				
				}
			}
		}
	}
}
