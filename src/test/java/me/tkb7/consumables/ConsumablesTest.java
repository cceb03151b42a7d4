/*
 * Drives the plug-in end to end through the stub server, the way its console would. Each test
 * starts a fresh server in a temporary folder and joins Steve with a fixed set of permissions. It
 * then feeds console lines through dispatch and compares the captured output text, player state,
 * world lists and the config file on disk. Config edits take effect only after a "consumables
 * reload" line. Only the enable test stops and restarts the server itself.
 */
package me.tkb7.consumables;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;

// Drives the plug-in through the stand-in server, as its console does
public class ConsumablesTest
{
	/**
	 * Expected messages carry the § colour codes as sent, so an & in the config shows up here as
	 * §.
	 */
	private static final String PREFIX = "§8[§6Consumables§8]§7 ";
	private static final String NO_PERMISSION = "§cYou do not have permission!";
	/**
	 * This is the ItemStack stub's string form: id, then x and the amount, then the meta with name
	 * and lore, as the default 282 entry builds it.
	 */
	private static final String SOUP = "282 x1 §cPvP Soup [§7A mix of mushroomy goodness, §6Yummy!]";

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	/**
	 * One buffer serves every server in a test; the PrintStream flushes on each println, so run
	 * can read it right after dispatch.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private File config;
	private Player steve;

	@Before
	public void start() throws Exception
	{
		// start makes this the static Bukkit server, which getPlayerExact and the senders' output
		// depend on.
		server = new Server(dir.getRoot(), new PrintStream(out, true, "UTF-8"));
		server.start();
		// Tests read and rewrite this file directly; the plug-in rereads it only on enable or
		// reload.
		config = new File(dir.getRoot(), "plugins/Consumables/config.yml");
		// Steve holds list, debug and both item permissions but not help, reload or give, so those
		// commands refuse him.
		steve = join("Steve consumables.list consumables.debug pvpsoup speedsugar");
	}

	@After
	public void stop()
	{
		// getPlugin returns null once the plug-in is disabled (see the enable test), and then the
		// stop is skipped.
		if (Main.getPlugin() != null)
			server.stop();
	}

	// Runs console lines and returns what they printed
	private String run(String... lines)
	{
		// Resetting first means the result holds only what these lines printed.
		out.reset();
		for (String line : lines)
			server.dispatch(line);
		// Decoded as UTF-8 because § takes two bytes.
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private Player join(String nameAndPermissions)
	{
		run("join " + nameAndPermissions);
		// The first word is the name and the rest are permissions; the player is looked up from
		// the server's online map.
		return Bukkit.getPlayerExact(nameAndPermissions.split(" ")[0]);
	}

	private void edit(String from, String to) throws Exception
	{
		String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
		// Replaces every occurrence; nothing changes if from is absent, and a deleted file makes
		// the read throw.
		Files.write(config.toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	private void debugOn() throws Exception
	{
		edit("debug: false", "debug: true");
		run("consumables reload");
	}

	private void fill(Player p)
	{
		// Full stacks of another id leave addItem no slot to top up and make firstEmpty return -1,
		// so anything given or clicked must be dropped.
		for (int i = 0; i < 36; i++)
			p.getInventory().setItem(i, new ItemStack(1, 64));
	}

	@Test
	public void enableWritesDefaultsOnceAndDisableClearsPlugin() throws Exception
	{
		try (FileInputStream in = new FileInputStream(config))
		{
			// YAML loads the numeric keys such as 282 as numbers, so the map prints them bare.
			assertEquals("{Settings={debug=false}, Consumables={"
				+ "282={name=&cPvP Soup, lore=[&7A mix of mushroomy goodness, &6Yummy!], potions={10={level=1, length=130}}, effect=40, food=4, saturation=8, permission=pvpsoup}, "
				+ "353={name=&bSpeed Sugar, lore=[&7Sugary sugar], potions={1={level=2, length=80}, 3={level=2, length=120}}, effect=80, food=1, saturation=2, permission=speedsugar}}}",
				String.valueOf(new Yaml().<Object>load(in)));
		}
		server.stop();
		assertNull(Main.getPlugin());

		// A minimal file with one consumable and no Settings section.
		byte[] edited = "Consumables:\n  7:\n    name: Seven\n".getBytes(StandardCharsets.UTF_8);
		Files.write(config.toPath(), edited);
		server = new Server(dir.getRoot(), new PrintStream(out, true, "UTF-8"));
		server.start();
		// The ids read back are only 7, the key of the edited file.
		assertArrayEquals(new int[]{7}, Event.idArray);
		// The bytes are unchanged, so defaults are not written over an existing file.
		assertArrayEquals(edited, Files.readAllBytes(config.toPath()));
	}

	@Test
	public void noOrUnknownArgumentGivesUsageOrRefuses()
	{
		// The stub server appends this plugin.yml usage whenever onCommand returns false.
		String usage = "/consumables <help|debug|reload|give|list>\n";
		assertEquals(PREFIX + "§cIncorrect Usage, for help type /consumables help\n" + usage, run("consumables"));
		assertEquals(PREFIX + "§cIncorrect Usage, for help type /consumables help\n" + usage, run("consumables eat"));
		// Steve's refusal is followed by usage, so onCommand still returned false.
		assertEquals("[Steve] " + NO_PERMISSION + "\n[Steve] " + usage, run("Steve: /consumables"));
	}

	@Test
	public void helpListsEachSubcommandWithItsPermission()
	{
		String help = run("consumables help");
		assertTrue(help.startsWith("§6   - - Consumables Help - -   \n§7/Consumables Help    §8consumables.help\n"));
		for (String job : new String[]{"Reload", "Give", "List", "Debug"})
			assertTrue(help.contains("§7/Consumables " + job + "    §8consumables." + job.toLowerCase() + "\n"));
		assertTrue(run("Steve: /consumables help").startsWith("[Steve] " + NO_PERMISSION));
	}

	@Test
	public void debugEmptiesFoodAndSaturationOfPlayersOnly()
	{
		run("Steve: /consumables debug");
		assertEquals(0, steve.getFoodLevel());
		// Saturation is a float, so it is compared with a delta of 0.
		assertEquals(0, steve.getSaturation(), 0);
		assertTrue(run("consumables debug").startsWith(PREFIX + "You must be a player to execute this command!"));
		Player alex = join("Alex");
		// Alex joins with no permissions, and his food stays at the starting 20.
		assertTrue(run("Alex: /consumables debug").startsWith("[Alex] " + NO_PERMISSION));
		assertEquals(20, alex.getFoodLevel());
	}

	@Test
	public void reloadReadsTheEditedFileOrReportsItMissing() throws Exception
	{
		edit("&cPvP Soup", "&aGreen Soup");
		assertTrue(run("consumables reload").startsWith(PREFIX + "§aConfiguration Reloaded!"));
		// The new name on the given item shows that reload reread the edited file.
		assertTrue(run("consumables give Steve 282").contains("Was given a §aGreen Soup"));
		assertTrue(run("Steve: /consumables reload").startsWith("[Steve] " + NO_PERMISSION));
		config.delete();
		assertTrue(run("consumables reload").startsWith(PREFIX + "Config not found"));
	}

	@Test
	public void giveHandsTheNamedItemOrDropsItWhenFull()
	{
		assertTrue(run("consumables give Steve 282").startsWith(PREFIX + "§l§6Steve§r§7 Was given a §cPvP Soup"));
		// Steve's inventory is empty, so addItem fills slot 0, which the stub treats as the hand.
		assertEquals(SOUP, String.valueOf(steve.getItemInHand()));
		assertEquals(282, steve.getItemInHand().getTypeId());

		fill(steve);
		assertTrue(run("consumables give Steve 282").contains("Was given a §cPvP Soup"));
		// The drop lands at the player's location, 0,64,0.
		assertEquals("[" + SOUP + " at 0.0,64.0,0.0]", server.world.dropped.toString());
	}

	@Test
	public void giveRefusesBadArgumentsAndGivesNothing()
	{
		// Too few or too many arguments, a non-number, an offline player (Alex has not joined
		// here) and an unknown id are each refused.
		assertTrue(run("consumables give Steve").startsWith(PREFIX + "§cIncorrect Usage, /Consumables Give"));
		assertTrue(run("consumables give Steve 282 1").startsWith(PREFIX + "§cIncorrect Usage, /Consumables Give"));
		assertTrue(run("consumables give Steve soup").startsWith(PREFIX + "§cInteger expected \"soup\" was given instead"));
		assertTrue(run("consumables give Alex 282").startsWith(PREFIX + "§cEither player is not online"));
		assertTrue(run("consumables give Steve 999").startsWith(PREFIX + "§cConsumable not found"));
		assertTrue(run("Steve: /consumables give Steve 282").startsWith("[Steve] " + NO_PERMISSION));
		assertEquals("", server.contents(steve.getInventory()));
		assertTrue(server.world.dropped.isEmpty());
	}

	@Test
	public void listOpensTheMenuForPlayersOnly()
	{
		run("Steve: /consumables list");
		assertEquals("§6Consumables", steve.openInventory.getName());
		assertEquals(54, steve.openInventory.getSize());
		assertEquals("0=" + SOUP + ", 1=353 x1 §bSpeed Sugar [§7Sugary sugar]", server.contents(steve.openInventory));
		assertTrue(run("consumables list").startsWith(PREFIX + "You must be a player"));
	}

	@Test
	public void menuLeftClickGivesACopyOrDropsItWhenFull()
	{
		run("Steve: /consumables list");
		// The left click gives a copy while the event is cancelled, so the menu keeps its item.
		assertEquals("(InventoryClickEvent cancelled)\n", run("Steve: click 0"));
		assertEquals("0=" + SOUP, server.contents(steve.getInventory()));
		assertEquals(SOUP, String.valueOf(steve.openInventory.getItem(0)));

		fill(steve);
		run("Steve: click 0");
		assertEquals("[" + SOUP + " at 0.0,64.0,0.0]", server.world.dropped.toString());
	}

	@Test
	public void menuCancelsOtherClicksAndLeavesOtherInventories() throws Exception
	{
		run("consumables give Steve 353", "Steve: /consumables list");
		assertEquals("(InventoryClickEvent cancelled)\n", run("Steve: click 0 right"));
		// Raw slot 54 lies past the 54-slot menu, so it maps to slot 0 of Steve's own inventory,
		// which holds the sugar.
		assertEquals("(InventoryClickEvent cancelled)\n", run("Steve: click 54"));
		debugOn();
		assertEquals("[Steve] §8[§6Consumables §7Debug§8]§7 Clicked bottom inventory no items given\n(InventoryClickEvent cancelled)\n", run("Steve: click 54"));
		assertEquals("0=353 x1 §bSpeed Sugar [§7Sugary sugar]", server.contents(steve.getInventory()));

		// With no menu open, the click falls on his own inventory; nothing is printed, so the
		// event was not cancelled.
		steve.openInventory = null;
		assertEquals("", run("Steve: click 0"));
	}

	@Test
	public void useAppliesTheConsumableAndTakesIt() throws Exception
	{
		debugOn();
		// Debug first empties food and saturation to 0, then use right-clicks the air with the
		// soup.
		String said = run("consumables give Steve 282", "Steve: /consumables debug", "Steve: use");
		assertTrue(said.contains("[Steve] §8[§6Consumables §7Debug§8]§7 §6Mhmm that was a tasty §7§cPvP Soup\n"));
		assertTrue(said.endsWith("(PlayerInteractEvent cancelled)\n"));
		// Matches the soup's potions entry 10, with length 130 and level 1.
		assertEquals("[10 130 1]", steve.effects.values().toString());
		// Effect 40 is played one block above the player, 64 + 1.
		assertEquals("[STEP_SOUND 40 at 0.0,65.0,0.0]", server.world.effects.toString());
		// Starting from 0 after debug, the soup's food 4 and saturation 8 are what remain.
		assertEquals(4, steve.getFoodLevel());
		assertEquals(8, steve.getSaturation(), 0);
		assertNull(steve.getItemInHand());
	}

	@Test
	public void useTakesOneFromAStackAndLeavesFullFood() throws Exception
	{
		// The second give tops up the first stack to 2 in slot 0; "use block" right-clicks a block
		// instead of the air.
		run("consumables give Steve 353", "consumables give Steve 353", "Steve: use block");
		assertEquals("[1 80 2, 3 120 2]", steve.effects.values().toString());
		assertEquals(1, steve.getItemInHand().getAmount());
		// Food was already 20 and saturation 5, and the sugar leaves both as they were.
		assertEquals(20, steve.getFoodLevel());
		assertEquals(5, steve.getSaturation(), 0);

		// A consumable without lore matches its item, which has none
		edit("    lore:\n    - '&7Sugary sugar'\n", "");
		// Clearing the hand makes the next give land in slot 0 again.
		steve.setItemInHand(null);
		run("consumables reload", "consumables give Steve 353", "Steve: use");
		assertNull(steve.getItemInHand());
	}

	@Test
	public void useIgnoresOtherItemsLeftClicksAndPlayersWithoutItsPermission()
	{
		ItemStack other = new ItemStack(282, 1);
		ItemMeta meta = other.getItemMeta();
		meta.setDisplayName("Soup");
		other.setItemMeta(meta);
		steve.setItemInHand(other);
		// Same id but another name is not a consumable: nothing is printed and nothing is
		// cancelled.
		assertEquals("", run("Steve: use"));

		run("consumables give Steve 282");
		// The give went to slot 1 because slot 0 was taken; putting it in slot 0 makes it the held
		// item.
		steve.setItemInHand(steve.getInventory().getItem(1));
		PlayerInteractEvent left = new PlayerInteractEvent(steve, Action.LEFT_CLICK_AIR, steve.getItemInHand());
		// dispatch has no left click, so the event is sent straight to the plugin manager.
		Bukkit.getServer().getPluginManager().callEvent(left);
		assertTrue(steve.effects.isEmpty());
		assertEquals(1, steve.getItemInHand().getAmount());

		Player alex = join("Alex");
		run("consumables give Alex 282");
		// Without the item's permission Alex is refused, yet the event is still cancelled and he
		// keeps his item.
		assertEquals("[Alex] " + NO_PERMISSION + "\n(PlayerInteractEvent cancelled)\n", run("Alex: use"));
		assertTrue(alex.effects.isEmpty());
		assertEquals(1, alex.getItemInHand().getAmount());
	}
}
