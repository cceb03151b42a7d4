// Stand-in for the server, the host program: loads the plug-in of plugin.yml and reads console lines
// from standard input. It is not the real server; it plays only the part that the plug-in meets.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server
{
	public final File folder;
	public final PrintStream out;
	public final String pluginName;
	public final World world = new World();
	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final PluginManager pluginManager = new PluginManager();
	private final Map<?, ?> description;
	private JavaPlugin plugin;

	// Reads plugin.yml from the class path; messages go to out
	public Server(File folder, PrintStream out)
	{
		this.folder = folder;
		this.out = out;
		description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		pluginName = (String) description.get("name");
	}

	public static void main(String[] args) throws Exception
	{
		Server server = new Server(new File(args.length > 0 ? args[0] : "."), System.out);
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop"))
			server.dispatch(line.trim());
		server.stop();
	}

	// Becomes Bukkit's server, constructs the plug-in's main class and enables it
	public void start() throws Exception
	{
		Bukkit.server = this;
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		// Bukkit calls onLoad before onEnable; here only onEnable runs.
		plugin.onEnable();
	}

	public void stop()
	{
		plugin.onDisable();
	}

	public ConsoleCommandSender getConsoleSender()
	{
		return console;
	}

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	// One console line: join NAME [PERMISSION ...], NAME: /command, NAME: click SLOT [right], NAME: use [block], NAME: look, or a console command
	public void dispatch(String line)
	{
		String[] words = line.split(" +");
		if (words[0].equals("join"))
		{
			players.put(words[1], new Player(words[1], new HashSet<String>(Arrays.asList(words).subList(2, words.length)), world));
			return;
		}
		if (!words[0].endsWith(":"))
		{
			command(console, line);
			return;
		}
		Player p = players.get(words[0].substring(0, words[0].length() - 1));
		if (words[1].startsWith("/"))
			command(p, line.substring(line.indexOf('/')));
		else if (words[1].equals("click"))
			click(p, Integer.parseInt(words[2]), words.length > 3 && words[3].equals("right"));
		else if (words[1].equals("use"))
			call(new PlayerInteractEvent(p, words.length > 2 && words[2].equals("block") ? Action.RIGHT_CLICK_BLOCK : Action.RIGHT_CLICK_AIR, p.getItemInHand()));
		else if (words[1].equals("look"))
			look(p);
	}

	// A command of plugin.yml goes to onCommand, and its usage is sent when that returns false
	private void command(CommandSender sender, String text)
	{
		String[] words = (text.startsWith("/") ? text.substring(1) : text).split(" +");
		Map<?, ?> commands = (Map<?, ?>) description.get("commands");
		// Aliases from plugin.yml are not looked up here, unlike Bukkit.
		Map<?, ?> command = (Map<?, ?>) commands.get(words[0].toLowerCase());
		if (command == null)
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		else if (!plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length)) && command.get("usage") != null)
			sender.sendMessage(command.get("usage").toString().replace("<command>", words[0]));
	}

	// Raw slots run through the open menu first, then the player's own inventory
	private void click(Player p, int rawSlot, boolean right)
	{
		Inventory top = p.openInventory != null ? p.openInventory : p.getInventory();
		Inventory clicked = rawSlot < top.getSize() ? top : p.getInventory();
		int slot = rawSlot < top.getSize() ? rawSlot : rawSlot - top.getSize();
		call(new InventoryClickEvent(right ? ClickType.RIGHT : ClickType.LEFT, p, top, rawSlot, clicked.getItem(slot)));
	}

	private void call(Event event)
	{
		pluginManager.callEvent(event);
		if (event.isCancelled())
			out.println("(" + event.getClass().getSimpleName() + " cancelled)");
	}

	private void look(Player p)
	{
		p.sendMessage("food " + p.getFoodLevel() + ", saturation " + p.getSaturation() + ", effects " + p.effects.values());
		p.sendMessage("inventory: " + contents(p.getInventory()));
		if (p.openInventory != null)
			p.sendMessage("menu open: " + p.openInventory.getName());
		out.println("world: dropped " + world.dropped + ", effects " + world.effects);
	}

	// Each filled slot as slot=item
	public String contents(Inventory inventory)
	{
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < inventory.getSize(); i++)
		{
			if (inventory.getItem(i) != null)
				s.append(s.length() == 0 ? "" : ", ").append(i).append('=').append(inventory.getItem(i));
		}
		return s.toString();
	}
}
