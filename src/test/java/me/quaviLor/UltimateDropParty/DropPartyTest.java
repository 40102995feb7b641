/*
 * Runs the drop-party plug-in end to end against the stub server. Each test starts from an empty
 * plugins folder, loads the plug-in through plugin.yml, and has an operator dispatch dp commands.
 * Results are read from three places: the messages a player received, database.yml read back from
 * disk, and the drops and fireworks the stub world records as scheduler ticks pass. The helpers
 * share the server, plugin and op fields, which enable rebuilds before every test; prepare builds
 * the setup most party tests start from.
 */
package me.quaviLor.UltimateDropParty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives the plug-in as the console does: the stand-in server loads it through plugin.yml, players run commands, ticks pass. */
class DropPartyTest {
	Server server;
	Main plugin;
	Player op;

	@BeforeEach
	void enable() throws Exception {
		// Deletes the plugins tree deepest path first, because File.delete removes only empty
		// folders; this keeps an earlier test's config and database from leaking in.
		if (Files.exists(Path.of("plugins"))) {
			Files.walk(Path.of("plugins")).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
		// The Server constructor makes itself the Bukkit server, and JavaPlugin's field
		// initialisers read that server, so it must exist before load runs.
		server = new Server();
		plugin = (Main) server.load(getClass().getClassLoader());
		op = server.player("op");
		// The stub's hasPermission returns this flag, so op passes every permission check.
		op.op = true;
	}

	/** op runs the command; gives what op was told. */
	List<String> dp(String command) {
		// Clearing first leaves only this command's replies. The list returned is the live one, so
		// the next dp call empties it, which is why helpAndWrongArgs copies it.
		op.messages.clear();
		server.dispatch(op, command);
		return op.messages;
	}

	void moveTo(double x, double y, double z) {
		op.teleport(new Location(server.world, x, y, z));
	}

	void setItem(Material material, int amount, String... chance) {
		op.hand = new ItemStack(material, amount);
		// With no chance this sends "dp SetItem " with a trailing space; dispatch trims it, so the
		// command gets no arguments.
		dp(String.join(" ", "dp SetItem", String.join(" ", chance)));
	}

	ConfigurationSection db(String section) {
		// Rereads the file each time, so tests check what was saved rather than the plug-in's
		// memory; a missing file or section gives null.
		return YamlConfiguration.loadConfiguration(new File("plugins/UltimateDropParty/database.yml")).getConfigurationSection(section);
	}

	/** Two drop positions, a firework place, a teleport place, diamonds at 60 and gold at 40, then Reload. */
	void prepare() {
		dp("dp SetPos");
		// This floors to block 10 65 -4, which is also where SetFw records the firework place.
		moveTo(10.7, 65, -3.2);
		dp("dp SetPos");
		dp("dp SetFw");
		moveTo(5, 70, 5);
		dp("dp SetTp");
		// Chances 60 and 40 put 100 entries in the pool if each item counts its chance times.
		setItem(Material.DIAMOND, 1, "60");
		setItem(Material.GOLD_INGOT, 1, "40");
		dp("dp Reload");
	}

	@Test
	void enableCreatesConfigAndDatabase() {
		assertTrue(new File("plugins/UltimateDropParty/config.yml").exists());
		for (String section : List.of("itemdatabase", "fwdatabase", "locationdatabase")) {
			// The section name is the failure message, so a failure shows which one is not empty.
			assertTrue(db(section).map.isEmpty(), section);
		}
	}

	@Test
	void helpAndWrongArgs() {
		List<String> help = List.copyOf(dp("dp"));
		assertEquals(9, help.size());
		assertTrue(help.get(0).contains("UltimateDropParty"));
		// The alias dropparty must answer the same way as dp: the warning, then exactly the nine
		// help lines.
		for (String wrong : List.of("dropparty foo", "dp foo bar")) {
			List<String> said = dp(wrong);
			assertEquals("§cWrong args!", said.get(0));
			assertEquals(help, said.subList(1, said.size()));
		}
	}

	@Test
	void playerWhoIsNotOpIsRefused() {
		Player guest = server.player("guest");
		server.dispatch(guest, "dp SetPos");
		assertEquals(List.of("§cYou are not allowed to execute that command."), guest.messages);
		assertTrue(db("locationdatabase").map.isEmpty());
	}

	@Test
	void setPosStoresEachPlaceUnderTheNextIndex() {
		dp("dp SetPos");
		moveTo(10.7, 65, -3.2);
		// A lower-case label is accepted too.
		assertEquals("§aYour location has succesfully been submited!", dp("dp setpos").get(0));
		ConfigurationSection second = db("locationdatabase").getConfigurationSection("1");
		// -3.2 becomes -4 and not -3, because block coordinates use Math.floor.
		assertEquals(List.of("world", 10, 65, -4), List.of(second.getString("World"), second.getInt("X"), second.getInt("Y"), second.getInt("Z")));
		// Position 0 is where op joined, 0 64 0.
		assertEquals(64, db("locationdatabase").getConfigurationSection("0").getInt("Y"));
	}

	@Test
	void setFwStoresThePlace() {
		moveTo(1, 2, 3);
		assertEquals("§aYour Firework location has succesfully been submited!", dp("dp SetFw").get(0));
		assertEquals(3, db("fwdatabase").getConfigurationSection("0").getInt("Z"));
	}

	@Test
	void setTpStoresAndReplacesThePlace() {
		assertEquals("§aYour teleport location has succesfully been submited!", dp("dp SetTp").get(0));
		moveTo(5, 70, 5);
		assertTrue(dp("dp SetTp").get(0).contains("new"));
		ConfigurationSection db = YamlConfiguration.loadConfiguration(new File("plugins/UltimateDropParty/database.yml"));
		assertEquals(List.of("world", 5, 70, 5), List.of(db.getString("SpawnTpWorld"), db.getInt("SpawnTpX"), db.getInt("SpawnTpY"), db.getInt("SpawnTpZ")));
	}

	@Test
	void setItemStoresTheItemInHandWithItsChance() {
		setItem(Material.DIAMOND, 1, "60");
		assertEquals(List.of("§aThe item in your hand has succesfully been submited!"), op.messages);
		ConfigurationSection first = db("itemdatabase").getConfigurationSection("0");
		assertEquals(new ItemStack(Material.DIAMOND, 1), first.getItemStack("item"));
		assertEquals(60, first.getInt("chance"));
		// One item with chance 60 is expected to fill the plug-in's items map with 60 entries.
		assertEquals(60, plugin.items.size());
	}

	@Test
	void setItemRefusalsStoreNothing() {
		setItem(Material.DIAMOND, 1);
		assertEquals("§cWrong arguments!", op.messages.get(0));
		// 0 and 101 fall outside 1 to 100, and abc is not a number; each must give only the chance
		// message.
		for (String chance : List.of("0", "101", "abc")) {
			setItem(Material.DIAMOND, 1, chance);
			assertEquals(List.of("§cThe Chance must be a number between 1-100"), op.messages);
		}
		setItem(Material.AIR, 0, "50");
		assertEquals(List.of("§cThe item you keep must not be air."), op.messages);
		setItem(Material.DIAMOND, 2, "50");
		assertEquals(List.of("§cThe ammount of the item you keep must be 1."), op.messages);
		// None of the refusals may write an item.
		assertTrue(db("itemdatabase").map.isEmpty());
	}

	@Test
	void reloadHandsPlacesSetDuringThePartyToTheDropTask() {
		dp("dp SetPos");
		setItem(Material.DIAMOND, 1, "60");
		dp("dp Start");
		moveTo(10.7, 65, -3.2);
		dp("dp SetPos");
		// The position added after Start is not dropped yet; the drop task sees it only after
		// Reload.
		server.getScheduler().runTicks(1);
		assertEquals(List.of("DIAMOND x1 at 0 64 0"), server.world.drops);
		assertEquals(List.of("§a§lPlugin reloaded!"), dp("dp Reload"));
		server.world.drops.clear();
		server.getScheduler().runTicks(1);
		assertEquals(List.of("DIAMOND x1 at 0 64 0", "DIAMOND x1 at 10 65 -4"), server.world.drops);
	}

	@Test
	void startBroadcastsAndTeleportsEveryone() {
		Player guest = server.player("guest");
		prepare();
		dp("dp Start");
		assertEquals("§6DropParty §aEnabled!", op.messages.get(0));
		assertEquals(List.of("§6The §lDropParty §ahas started!"), guest.messages);
		for (Player p : List.of(op, guest)) {
			assertEquals(new Location(server.world, 5, 70, 5), p.getLocation());
		}
	}

	@Test
	void stopBroadcastsAndEndsTheDrops() {
		prepare();
		dp("dp Start");
		assertEquals("§6DropParty §4Disabled!", dp("dp Stop").get(0));
		assertEquals("§6The §lDropParty §4has ended!", op.messages.get(1));
		// 400 ticks is 20 seconds, and nothing may drop or launch after Stop.
		server.getScheduler().runTicks(400);
		assertTrue(server.world.drops.isEmpty() && server.world.fireworks.isEmpty());
	}

	@Test
	void dropTaskDropsAtEveryPositionEachDropPerTimeWhileStarted() {
		prepare();
		// Before Start the drop task drops nothing.
		server.getScheduler().runTicks(200);
		assertTrue(server.world.drops.isEmpty());
		dp("dp Start");
		server.getScheduler().runTicks(400);
		// Two positions giving 8 drops in 400 ticks means 4 rounds, which gives 4 drops at each
		// position.
		assertEquals(8, server.world.drops.size());
		assertEquals(4, Collections.frequency(server.world.drops.stream().map(d -> d.endsWith("at 10 65 -4")).toList(), true));
		assertTrue(server.world.drops.stream().allMatch(d -> d.startsWith("DIAMOND x1 ") || d.startsWith("GOLD_INGOT x1 ")));
	}

	@Test
	void fireworkTaskLaunchesAtTheFireworkPlaceEachDropFireworkPerTime() {
		prepare();
		dp("dp Start");
		server.getScheduler().runTicks(400);
		assertEquals(2, server.world.fireworks.size());
		// The firework goes to 10 65 -4, where prepare ran SetFw.
		assertTrue(server.world.fireworks.get(0).startsWith("10 65 -4 power 1 [FireworkEffect[flicker=false, trail=true, type=BALL, colors=[GREEN, RED, YELLOW], fades=[BLUE, RED, LIME]]]"));
	}

	@Test
	void restartKeepsTheData() throws Exception {
		prepare();
		// Disabling also cancels the plug-in's tasks. The new server then finds only the files
		// left on disk, because the folder is not deleted.
		server.getPluginManager().disablePlugin(plugin);
		server = new Server();
		server.load(getClass().getClassLoader());
		op = server.player("op");
		op.op = true;
		assertEquals("§6DropParty §aEnabled!", dp("dp Start").get(0));
		server.getScheduler().runTicks(1);
		// One tick gives one round, so the 2 drops mean both saved positions came back.
		assertEquals(2, server.world.drops.size());
	}

	@Test
	void startAndStopRefuseWhenTheyCannotRun() {
		assertEquals(List.of("§4Error: §cYou haven't Defined any positions to drop items!"), dp("dp Start"));
		dp("dp SetPos");
		assertEquals(List.of("§4Error: §cYou haven't Defined any items to be droped!"), dp("dp Start"));
		assertEquals(List.of("§6DropParty is already §4Disabled!"), dp("dp Stop"));
		setItem(Material.DIAMOND, 1, "60");
		// Start without a teleport place still enables the party, and its third message warns
		// about it.
		assertTrue(dp("dp Start").get(2).contains("haven't submited the tp location"));
		assertEquals(List.of("§6DropParty is already §aEnabled!"), dp("dp Start"));
	}

	@Test
	void poolHoldsEachItemExactlyItsChanceTimesAfterReloadAndStart() {
		for (Material material : List.of(Material.DIAMOND, Material.GOLD_INGOT, Material.EMERALD, Material.IRON_INGOT, Material.DIAMOND, Material.GOLD_INGOT)) {
			setItem(material, 1, "100");
		}
		dp("dp SetPos");
		dp("dp Reload");
		dp("dp Start");
		// Six entries at chance 100 give 600. Gold was added twice, so it is counted 200 times.
		assertEquals(600, plugin.items.size());
		assertEquals(200, Collections.frequency(plugin.items.values(), new ItemStack(Material.GOLD_INGOT, 1)));
	}
}
