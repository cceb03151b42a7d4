package me.tkb7.consumables;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point: writes the default config, registers the listener and handles the
 * /consumables command.
 */
public class Main extends JavaPlugin {
	
	//New Logger 
	Logger logger = Bukkit.getLogger();
	
	//New console commandsender for getServer().getConsoleSender()
	ConsoleCommandSender clogger = getServer().getConsoleSender();
	
	// holds our integer from the event class
	int itemid = Event.configitemid;
	
	// prefix sender for plugin messaging
	public static String prefix = ChatColor.translateAlternateColorCodes('&', "&8[&6Consumables&8]&7 ");
	// prefix sender that sends message if debug is on in conifguration.
	public static String debugprefix = ChatColor.translateAlternateColorCodes('&', "&8[&6Consumables &7Debug&8]&7 ");
	
	
	
	/**
	 * The default config is written only when config.yml is missing; an existing file is left as
	 * it is.
	 */
	public void onEnable() {		
		//Sends logger message
		clogger.sendMessage(prefix+"Starting...");
		
		// New file variable
		File file = new File(getDataFolder() + File.separator + "config.yml");
		 
		// If file is not there yet.
		if (!file.exists()) {
			clogger.sendMessage(prefix+"Config not found generating new config.yml");
			// Gets config variables below
			
			// Creates a blank list for our lore.
			List<String> soupLore = new ArrayList<String>();
			// Adds our first line of lore.
			soupLore.add("&7A mix of mushroomy goodness");
			// Adds our second line of lore.
			soupLore.add("&6Yummy!");
			
			// Creates a blank list for our lore.
			List<String> sugarLore = new ArrayList<String>();
			// Adds our first line of lore.
			sugarLore.add("&7Sugary sugar");
			
			 
			// Sets first boolean to false in our config.yml
			// sets Settings.debug to false if it does not exist already
			getConfig().addDefault("Settings.debug", false);
		
			// sets Consumables.282.name to & c pvp Soup if it does not exist already.
			getConfig().addDefault("Consumables.282.name", "&cPvP Soup");
			// Sets 282's lore to that of our String list
			getConfig().addDefault("Consumables.282.lore", soupLore);
			// adds potion settings for all of our potion effects on 282
			getConfig().addDefault("Consumables.282.potions.10.level", 1);
			// With the default entries, the 282 item gets potion id 10 at level 1 for 130 ticks.
			getConfig().addDefault("Consumables.282.potions.10.length", 130);
			// adds food effect variable for 282
			getConfig().addDefault("Consumables.282.effect", 40);
			// adds food properties for 282
			getConfig().addDefault("Consumables.282.food", 4);
			// Saturation is set to this value, not added to the current one.
			getConfig().addDefault("Consumables.282.saturation", 8);
			// Only players with this permission can use the 282 item.
			getConfig().addDefault("Consumables.282.permission", "pvpsoup");
		 				 	
			// sets Consumables.353.name to & b speed sugar 
		 	getConfig().addDefault("Consumables.353.name", "&bSpeed Sugar");
			// Sets 353's lore to that of our String list
		 	getConfig().addDefault("Consumables.353.lore", sugarLore);
		 	// adds potion settings for all of our potion effects on 353
		 	getConfig().addDefault("Consumables.353.potions.1.level", 2);
			// Item 353 gets two potion effects, ids 1 and 3, each at level 2.
			getConfig().addDefault("Consumables.353.potions.1.length", 80);
			getConfig().addDefault("Consumables.353.potions.3.level", 2);
			getConfig().addDefault("Consumables.353.potions.3.length", 120);
			// Passed as STEP_SOUND data when the item is used.
			getConfig().addDefault("Consumables.353.effect", 80);
		 	// adds food properties for 353
			getConfig().addDefault("Consumables.353.food", 1);
			// Food and saturation for 353 are smaller than for 282: one food point and two
			// saturation.
			getConfig().addDefault("Consumables.353.saturation", 2);
			// Stored the same way as 282's permission, and checked the same way.
			getConfig().addDefault("Consumables.353.permission", "speedsugar");
			 
			// Copies defaults where not set, sets them where they needed to be created
			getConfig().options().copyDefaults(true);
			// creates file and save config
			saveConfig();
		 }
		//End Config Settings
		
		// Sets our plugin variable to our plugin
		plugin = this;
		
		// Registers our event listener
		registerEvents(this, new Event());
	}
	
	// When our plugin is disabled
	public void onDisable() {
		//sends console message
		clogger.sendMessage(prefix+"Stopping...");
		
		// clears our plugin variable 
		// Main.getPlugin returns null
		plugin = null;
		
	}
	
	
	
	// Signifies our plugin object
	public static Plugin plugin;
 
	// Registers the given listeners for our plugin
    public static void registerEvents(org.bukkit.plugin.Plugin plugin, Listener... listeners) {
    	// Loops through every listener we were given
        for (Listener listener : listeners) {
            // The given plugin owns the listeners, so they are unregistered when it is disabled.
            Bukkit.getServer().getPluginManager().registerEvents(listener, plugin);
        }
    }
	
	// when the user uses a command
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// checks that the command label is consumables
		if(commandLabel.equalsIgnoreCase("Consumables")){
			// An empty argument list reaches args[0] and lands in the
			// ArrayIndexOutOfBoundsException catch, which prints the usage hint.
			try {
				// If the first argument is not a known subcommand
				if (args.length >= 0 & !(args[0].equalsIgnoreCase("Help")) & !(args[0].equalsIgnoreCase("Debug")) & !(args[0].equalsIgnoreCase("Reload")) & !(args[0].equalsIgnoreCase("Give")) & !(args[0].equalsIgnoreCase("List")))
				{
					// If the player has perms or is console.
					if (sender.hasPermission("consumables.help"))
						sender.sendMessage(prefix+ChatColor.RED+"Incorrect Usage, for help type /consumables help");
					else
						sender.sendMessage(ChatColor.RED+"You do not have permission!");
					// Returns false, so the plugin.yml usage text is sent as well as these
					// messages.
					return false;
				}
				else
				{
					// If the command args contains help required permission
					if (args[0].equalsIgnoreCase("Help")) 
					{
						// If the player has perms or is console.
						if (sender.hasPermission("consumables.help"))
						{
								// Each line pairs a subcommand with the permission it checks.
								sender.sendMessage(ChatColor.GOLD+"   - - Consumables Help - -   ");
								sender.sendMessage(ChatColor.GRAY+"/Consumables Help    "+ChatColor.DARK_GRAY+"consumables.help");
								sender.sendMessage(ChatColor.GRAY+"/Consumables Reload    "+ChatColor.DARK_GRAY+"consumables.reload");
								sender.sendMessage(ChatColor.GRAY+"/Consumables Give    "+ChatColor.DARK_GRAY+"consumables.give");
								sender.sendMessage(ChatColor.GRAY+"/Consumables List    "+ChatColor.DARK_GRAY+"consumables.list");
								sender.sendMessage(ChatColor.GRAY+"/Consumables Debug    "+ChatColor.DARK_GRAY+"consumables.debug");
						
						}
						else
							sender.sendMessage(ChatColor.RED+"You do not have permission!");
						// Returns true, so no usage text follows the help.
						return true;
					}
					// if the sender sent the command debug
					else if (args[0].equalsIgnoreCase("Debug")) 
					{
						// If the player has perms or is console.
						if (sender.hasPermission("consumables.debug"))
						{
					
							// Debug empties the player's food and saturation so consumables can be
							// tested on a hungry player.
							Player p;
							//Checks if the player or console sent this command
							if (sender instanceof Player)
							{
								// Sets the player for use in this event block
								p = (Player)sender;
								// player ran the command
								p.sendMessage(prefix+"Your food & saturation have been set to 0!");
								// Saturation is set to 0 before food, so the hunger bar drains
								// straight away.
								p.setSaturation(0);
								p.setFoodLevel(0);
							}
							// if console ran the command
							else 
							{
								//prints out error message
								sender.sendMessage(prefix+"You must be a player to execute this command!");
							}
						}
						else
							sender.sendMessage(ChatColor.RED+"You do not have permission!");
						// Returns true after a debug run as well.
						return true;
					}
					// if the sender sent the command reload
					else if (args[0].equalsIgnoreCase("Reload")) 
					{
						
						// If the player has perms or is console.
						if (sender.hasPermission("consumables.reload"))
						{
							// gets our config file for us to view
							reloadConfig();
							// creates a new file variable that points to our config
							File file = new File(getDataFolder() + File.separator + "config.yml");
							// if our config file wasn't generated correctly or 
							// doesn't exist then return and let the config generate
							if (!file.exists()) {
								// prints out error message
								sender.sendMessage(prefix+"Config not found reload or restart the server to get a new one.");
								// end method
								return false;
								}
							// Rebuilds Event.idArray, so ids added or removed in the file reach the
							// list and use handlers.
							new Event();
							// Prints out load message
							sender.sendMessage(prefix+ChatColor.GREEN+"Configuration Reloaded!");
						}
						else
							sender.sendMessage(ChatColor.RED+"You do not have permission!");
						return true;
					}
					// if the sender gave the command give
					else if (args[0].equalsIgnoreCase("Give"))
					{
						//If the player has the console or give permission
						if (sender.hasPermission("consumables.give"))
						{
							// Checks to see if the command contains enough arguments
							// Doesn't let the user give a null item to a player
							if (args.length <= 2 || args.length >= 4)
							{
								// Give needs exactly three arguments: the word Give, a player name
								// and an item id.
								sender.sendMessage(prefix+ChatColor.RED+"Incorrect Usage, /Consumables Give <PlayerName> <ConsumableID>");
								return false;
							}
							// Always true here, because other lengths returned above.
							if (args.length == 3)
							{
								// Both a non-numeric id and an id with no config entry are caught
								// below.
								try
								{
									// Parsed before the player lookup, so a bad id is reported
									// even when the player is also offline.
									int itemid = Integer.parseInt(args[2]);
									// Needs the exact player name, and only online players are
									// found.
									Player targetp = Bukkit.getPlayerExact(args[1]);
									// An offline or misspelled player returns null and gets a
									// message.
									if (targetp == null) 
									{
										sender.sendMessage(prefix+ChatColor.RED+"Either player is not online or does not exist!");
										return false;
									}
									// The item type comes straight from the id, and the name and
									// lore come from its config entry.
									ItemStack is = new ItemStack(itemid,1);
									ItemMeta im = is.getItemMeta();
									// An id with no "name" in the config gives null here, which
									// ends in the NullPointerException catch.
									String itemname = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Consumables."+itemid+".name"));
									List<String> lore = getConfig().getStringList("Consumables."+itemid+".lore");
									List<String> coloredLore = new ArrayList<String>();
									for (String l : lore)
									{
										coloredLore.add(ChatColor.translateAlternateColorCodes('&',l));
									}
									// The name and lore are built the same way as in Event, so
									// given items pass its exact-match check.
									im.setDisplayName(itemname);
									im.setLore(coloredLore);
									is.setItemMeta(im);
									// Shows the name as typed in the command, not the player's own
									// name.
									String listname = ChatColor.BOLD+""+ChatColor.GOLD+args[1]+ChatColor.RESET+""+ChatColor.GRAY;

									// firstEmpty returns -1 when the inventory is full, so the
									// item is dropped at the player's feet.
									if (targetp.getInventory().firstEmpty() == -1)
									{
										// if full spawn item dropped at players location
										
										// Sets location variable to our player's location
										Location droploc = targetp.getLocation();
										// Sets world variable to our player's world
										World world = targetp.getWorld();
										// Drops the item at our variable location in variable world
										world.dropItem(droploc, is);
										// The same message is sent whether the item was dropped or
										// added.
										sender.sendMessage(prefix+listname+" Was given a "+itemname);
										// Return here so a dropped item is not also added to the
										// inventory.
										return true;
									}
									// Only reached when the inventory has a free slot.
									targetp.getInventory().addItem(new ItemStack[]{is});
									// Confirms the give to the sender, who may be the console.
									sender.sendMessage(prefix+listname+" Was given a "+itemname);
									// Returns true after a successful give.
									return true;
								}
								// Null Pointer Exception is thrown if our config file doesn't contain a corresponding item id
								// so when it is thrown we print out a message
								catch(NullPointerException npe)
								{
									// Sent when the id has no config entry, since the name lookup
									// is null.
									sender.sendMessage(prefix+ChatColor.RED+"Consumable not found");
									// Stops here so nothing is given for an unknown id.
									return false;
								}
								// Number Format Exception is thrown if our command parser fails by giving a string instead of int
								// catches our expected error 
								// if a string is given.
								catch(NumberFormatException nfe)
								{
									// sends message saying an int was expected and a string was given
									sender.sendMessage(prefix+ChatColor.RED+"Integer expected "+(char)34+args[2]+(char)34+" was given instead");
									// Returns so we don't error out the whole plugin on bad user usage
									return false;
								}
							}
							// Not reachable, because a length of 3 always returns inside the
							// branch above.
							return false;
						
						}
						else
							sender.sendMessage(ChatColor.RED+"You do not have permission!");
						// Reached only when the sender lacks consumables.give.
						return false;
					}
					// if the sender gave the command List
					else if (args[0].equalsIgnoreCase("list"))
					{
						//If the player has the console or list permission consumables.list
						if (sender.hasPermission("consumables.list"))
						{
							// New casted player box
							// used later on casted as p
							Player p;
							// cast our command sender to player as long as the command wasn't given by console
							if (!(sender instanceof Player))
							{
								// send message stating only players can use this command
								sender.sendMessage(prefix+"You must be a player to execute this command!");
								// ends our method
								return false;
							}	
							// Only players reach this point, so the cast cannot fail.
							p = (Player) sender;
							
							// Sets up our inventory for consumables gui 
							Inventory consumablesGui = Bukkit.createInventory(p, 54, ChatColor.GOLD+"Consumables");
							
							// sets an integer array to the array stored in the Events class for ids contained in our config
							int[] idArray = Event.idArray;
							// if id array isn't populated then we are null
							if (idArray == null) 
							{
								// send message saying no consumables found
								p.sendMessage(prefix+"No consumables found!");
								// Exits our method
								return false;
							}
							
							// creates an itemstack array that is the same size as the id array
							ItemStack[] is = new ItemStack[idArray.length];
							// creates an itemmeta array that is the same size as the id array
							ItemMeta[] im = new ItemMeta[idArray.length];
							
							//loops through our array of id's
							for (int i = 0; i<idArray.length; i++) 
							{
								// creates a new item stack based on the id's in the id array
								is[i] = new ItemStack(idArray[i],1);
								// gets the old item's item meta
								im[i] = is[i].getItemMeta();
								// casts our string name to be item name and colors it
								String itemname = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Consumables."+idArray[i]+".name"));
								// makes a string list holding our lore from config
								List<String> lore = getConfig().getStringList("Consumables."+idArray[i]+".lore");
								// intializes our new colored list
								List<String> coloredLore = new ArrayList<String>();
								// adds our colored text to our string of colored lore
								for (String l : lore)
								{
									// The lore is colored the same way as in Event so that its
									// lore comparison matches.
									coloredLore.add(ChatColor.translateAlternateColorCodes('&',l));
								}
								// sets our item name
								im[i].setDisplayName(itemname);
								// Sets our new colored lore
								im[i].setLore(coloredLore);
								// sets our item to use our new meta data
								is[i].setItemMeta(im[i]);
								// adds new item with meta data to our inventory
								consumablesGui.addItem(new ItemStack[]{is[i]});
							}
							// opens our inventory gui to our player
							p.openInventory(consumablesGui);
						}
						else
							sender.sendMessage(ChatColor.RED+"You do not have permission!");
						// Returns true after the GUI is opened too.
						return true;
					}
				}
			}
			catch (ArrayIndexOutOfBoundsException aioobe)
			{
				// If the player has perms or is console.
				if (sender.hasPermission("consumables.help"))
					sender.sendMessage(prefix+ChatColor.RED+"Incorrect Usage, for help type /consumables help");
				else
					sender.sendMessage(ChatColor.RED+"You do not have permission!");
				// An empty argument list ends here with the usage hint or a permission message.
				return false;
			}
		
		}
       // Any other command label is not handled by this plugin.
       return false; 
	}
	
    // Gets our current running plugin
    public static Plugin getPlugin() {
        // Null before onEnable and after onDisable.
        return plugin;
    }
	
}
