/*
 * Exercises the licenses plug-in end to end through StandInServer console lines. Each test sends
 * commands, slot clicks, NPC right-clicks, deposits and permission grants as named players. It
 * then checks what those players received, their balances, permissions and open inventories, and
 * the plug-in's database and managers. All tests share one server, database and NPC registry, so
 * each uses its own player names. startServer must prepare plugins/Licenses before the server
 * starts, and it creates NPC 0, the townhall shop that openShop right-clicks.
 */
package de.solvorix.licenses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import de.solvorix.licenses.licenses.License;
import de.solvorix.licenses.objects.CommandType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.StandInServer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs the plug-in on the stand-in server, in the working directory that the build gives the tests,
 * with the example files, a license of a category that doesn't exist, a license with a misspelled material,
 * a shop without an empty-slot material and a give-up timeout of one second.
 */
class LicensesPluginTest {

    /**
     * The plug-in's message prefix with its colour codes, put before expected texts that the test
     * builds itself rather than takes from lang().
     */
    private static final String PREFIX = "\u00a78[\u00a76Licenses\u00a78] ";
    /**
     * Gets every player made through player(), with a repeat for each repeated call (openShop on
     * TestQuitter adds it twice), so stopServer can clear their licenses.
     */
    private static final List<Player> players = new ArrayList<>();
    private static LicensesPlugin plugin;

    @BeforeAll
    static void startServer() throws Exception {
        Path data = Path.of("plugins", "Licenses");
        // Deleting in reverse order removes files before their folders. This also wipes the
        // Citizens saves under plugins, so the registry loads empty and the clerk's NPC gets id 0.
        if (Files.exists(Path.of("plugins"))) {
            try (Stream<Path> old = Files.walk(Path.of("plugins"))) {
                old.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        Files.createDirectories(Path.of("plugins"));
        // Without the example.dir system property, Path.of receives null and throws, so no test
        // runs.
        Path example = Path.of(System.getProperty("example.dir"), "plugins", "Licenses");
        try (Stream<Path> files = Files.walk(example)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // Files.walk gives each folder before its contents, so targets exist before files
                // are copied in. The first path is the example folder itself, which relativizes to
                // "" and so copies to plugins/Licenses.
                Files.copy(file, data.resolve(example.relativize(file).toString()));
            }
        }
        // The licenses and shops folders must already exist from the example copy, or writeString
        // fails. startLoadsTheFilesAndReplacesThePlaceholders expects ghost and typo to be left
        // out.
        Files.writeString(data.resolve("licenses/ghost.yml"), "Identifier: ghost\nCategory: Nowhere\nMaterial: PAPER\n");
        Files.writeString(data.resolve("licenses/typo.yml"), "Identifier: typo\nCategory: Jobs\nMaterial: PAPR\n");
        Files.writeString(data.resolve("shops/bare.yml"), "Identifier: bare\nTitle: Bare\nSize: 9\n");
        try (InputStream config = LicensesPlugin.class.getClassLoader().getResourceAsStream("config.yml")) {
            // Overwrites any copied config.yml with the bundled one, with the timeout set to 1
            // (for example "Giveup-Prompt-Timeout-Secs: 30" becomes 1). If the key is absent
            // nothing changes, and the timeout test can exceed await's five seconds.
            Files.writeString(data.resolve("config.yml"), new String(config.readAllBytes(), StandardCharsets.UTF_8)
                    .replaceAll("Giveup-Prompt-Timeout-Secs: \\d+", "Giveup-Prompt-Timeout-Secs: 1"));
        }
        StandInServer.start();
        plugin = LicensesPlugin.getPlugin();
        // The shop NPC that the buying tests click
        Player clerk = player("TestClerk", "licenses.npc.create");
        // Runs after the plug-in is enabled, so the NPC gets id 0, which openShop and
        // rightClickingTheNpcOpensItsShop click.
        run("TestClerk: /licensenpc Clerk townhall");
        awaitMessages(clerk, lang("NPC-Created"));
    }

    @AfterAll
    static void stopServer() throws Exception {
        for (Player player : players) {
            // Runs before stop, while the plug-in is still enabled, so its database still answers.
            LicensesPlugin.getDB().getLicenses(player.getUniqueId()).forEach(license -> LicensesPlugin.getDB().removeLicense(player.getUniqueId(), license));
        }
        StandInServer.stop();
    }

    @Test
    void startLoadsTheFilesAndReplacesThePlaceholders() throws Exception {
        Map<String, License> licenses = LicensesPlugin.getLicenseManager().getLicensesAsMap();
        // ghost and typo are missing here, so a license with an unknown category or material is
        // not loaded.
        assertEquals(List.of("daypass", "fishing", "mining"), licenses.keySet().stream().sorted().toList());
        License fishing = licenses.get("fishing");
        assertEquals("\u00a7bFishing license", fishing.getIcon().getItemMeta().getDisplayName());
        // A price of 100 shows with two decimals and a comma separator.
        assertEquals("\u00a77Price: \u00a7e100,00 Dollars", fishing.getIcon().getItemMeta().getLore().get(1));
        assertEquals("\u00a77Category: \u00a7eJobs", fishing.getIcon().getItemMeta().getLore().get(2));
        assertEquals("\u00a7aYou bought the \u00a7bFishing license \u00a7afor 100,00 Dollars.", fishing.getBuyMessage());
        assertEquals(Map.of("give @p fishing_rod 1", CommandType.CONSOLE, "licenses", CommandType.PLAYER), fishing.getCommands());
        assertFalse(licenses.get("daypass").isPersistent());

        Player player = openShop("TestViewer");
        assertEquals("\u00a78Town hall", player.getOpenInventory().getTitle());
        assertEquals(fishing.getIcon(), player.getOpenInventory().getTopInventory().getItem(0));
        // Slot 8 is the last slot of the nine-slot row and holds the filler material.
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, player.getOpenInventory().getTopInventory().getItem(8).getType());
    }

    @Test
    void licensesListsTheOwnLicensesWithPermission() throws Exception {
        Player player = player("TestLister");
        run("TestLister: /licenses");
        // Without licenses.check the command answers only with No-Permission; the second run
        // checks the empty case before any sale exists.
        awaitMessages(player, lang("No-Permission"));
        run("perm TestLister licenses.check");
        run("TestLister: /licenses");
        awaitMessages(player, lang("No-Licenses"));
        LicensesPlugin.getDB().addSale(player.getUniqueId(), "fishing");
        run("TestLister: /licenses");
        awaitMessages(player, PREFIX + "\u00a77Your licenses: \u00a7efishing");
    }

    @Test
    void checkLooksUpAnotherPlayer() throws Exception {
        Player checker = player("TestChecker");
        LicensesPlugin.getDB().addSale(player("TestHolder").getUniqueId(), "mining");
        // Makes TestNobody join with no licenses, unlike NeverJoined, which no line ever names as
        // a player.
        player("TestNobody");
        run("TestChecker: /licenses check TestHolder");
        awaitMessages(checker, lang("No-Permission"));
        run("perm TestChecker licenses.check.others");
        run("TestChecker: /licenses check testholder");
        // The name is looked up case-insensitively but echoed as typed; Database-Lookup comes
        // first in each answer.
        awaitMessages(checker, lang("Database-Lookup"), PREFIX + "\u00a77Licenses of testholder: \u00a7emining");
        run("TestChecker: /licenses check TestNobody");
        awaitMessages(checker, lang("Database-Lookup"), PREFIX + "\u00a77TestNobody has no licenses.");
        run("TestChecker: /licenses check NeverJoined");
        awaitMessages(checker, lang("Database-Lookup"), PREFIX + "\u00a7cThe player NeverJoined does not exist.");
    }

    @Test
    void buyingAPersistentLicenseStoresItGrantsItAndRunsItsCommands() throws Exception {
        Player buyer = openShop("TestBuyer", "licenses.check");
        run("eco give TestBuyer 150");
        run("TestBuyer: click 0");
        // The two messages come from different steps, so the test waits for both and the closed
        // inventory, then compares as a set.
        await(() -> buyer.getMessages().size() == 2 && buyer.getOpenInventory() == null);
        // The buy message, and what the "player: licenses" command answered the buyer
        assertEquals(Set.of("\u00a7aYou bought the \u00a7bFishing license \u00a7afor 100,00 Dollars.", PREFIX + "\u00a77Your licenses: \u00a7efishing"),
                Set.copyOf(buyer.getMessages()));
        // 150 deposited minus the 100 price leaves 50.
        assertEquals(50, LicensesPlugin.getEconomy().getBalance(buyer));
        assertTrue(LicensesPlugin.getDB().hasLicense(buyer.getUniqueId(), "fishing"));
        assertTrue(buyer.hasPermission("jobs.fishing"));
        assertNull(plugin.getGuiManager().getPlayerShopGui(buyer));
    }

    @Test
    void buyingChecksMoneyAndTheCategoryLimitAndKeepsNoNonPersistentLicense() throws Exception {
        Player poor = openShop("TestPoor");
        // TestPoor has a balance of zero, so buying slot 1 (mining) fails and still closes the
        // shop.
        run("TestPoor: click 1");
        awaitMessages(poor, lang("No-Money"));
        assertNull(poor.getOpenInventory());

        Player visitor = openShop("TestVisitor");
        run("eco give TestVisitor 15");
        run("TestVisitor: click 2");
        awaitMessages(visitor, "\u00a7aYou bought a \u00a7eDay pass \u00a7afor 10,00 Dollars.");
        // 15 minus the 10 price leaves 5, and the non-persistent day pass leaves no database
        // entry.
        assertEquals(5, LicensesPlugin.getEconomy().getBalance(visitor));
        assertFalse(LicensesPlugin.getDB().hasLicense(visitor.getUniqueId(), "daypass"));

        Player miner = openShop("TestMiner");
        LicensesPlugin.getDB().addSale(miner.getUniqueId(), "mining");
        run("eco give TestMiner 500");
        run("TestMiner: click 0");
        awaitMessages(miner, lang("Category-Limit"));
        // A filler slot buys nothing, and closing the inventory forgets the shop
        run("TestMiner: click 5");
        // The absence of messages cannot be awaited, so the test sleeps a fixed time instead.
        Thread.sleep(500);
        assertEquals(List.of(), miner.getMessages());
        assertEquals(500, LicensesPlugin.getEconomy().getBalance(miner));
        run("TestMiner: close");
        assertNull(plugin.getGuiManager().getPlayerShopGui(miner));
    }

    @Test
    void acceptGivesUpAHeldLicense() throws Exception {
        Player player = openShop("TestQuitter");
        run("eco give TestQuitter 300");
        run("TestQuitter: click 1");
        await(() -> player.getOpenInventory() == null && player.hasPermission("jobs.mining"));
        player.getMessages().clear();
        openShop("TestQuitter");
        run("TestQuitter: click 1");
        awaitMessages(player, lang("Has-Already"), lang("Give-Up-Prompt"));
        // Queuing is awaited on its own, because the prompt can reach the player before the queue
        // entry exists.
        await(() -> LicensesPlugin.getLicenseManager().isGiveUpQueued(player.getUniqueId()));
        run("TestQuitter: /licenses accept");
        awaitMessages(player, lang("Accept-Give-Up"));
        assertFalse(LicensesPlugin.getDB().hasLicense(player.getUniqueId(), "mining"));
        assertFalse(player.hasPermission("jobs.mining"));
        assertFalse(LicensesPlugin.getLicenseManager().isGiveUpQueued(player.getUniqueId()));
    }

    @Test
    void denyKeepsTheLicenseAndTheQueueEmptiesAfterItsTimeout() throws Exception {
        Player player = openShop("TestKeeper");
        LicensesPlugin.getDB().addSale(player.getUniqueId(), "fishing");
        run("TestKeeper: /licenses deny");
        // With nothing queued, deny only answers Not-Give-Up-Queued.
        awaitMessages(player, lang("Not-Give-Up-Queued"));
        run("TestKeeper: click 0");
        awaitMessages(player, lang("Has-Already"), lang("Give-Up-Prompt"));
        await(() -> LicensesPlugin.getLicenseManager().isGiveUpQueued(player.getUniqueId()));
        run("TestKeeper: /licenses deny");
        awaitMessages(player, lang("Deny-Give-Up"));
        assertTrue(LicensesPlugin.getDB().hasLicense(player.getUniqueId(), "fishing"));

        run("TestKeeper: click 0");
        awaitMessages(player, lang("Has-Already"), lang("Give-Up-Prompt"));
        await(() -> LicensesPlugin.getLicenseManager().isGiveUpQueued(player.getUniqueId()));
        // Relies on the one-second timeout written in startServer; a longer timeout would outlast
        // await's five seconds.
        await(() -> !LicensesPlugin.getLicenseManager().isGiveUpQueued(player.getUniqueId()));
        run("TestKeeper: /licenses accept");
        awaitMessages(player, lang("Not-Give-Up-Queued"));
        // The expired prompt gave nothing up, so the license stays.
        assertTrue(LicensesPlugin.getDB().hasLicense(player.getUniqueId(), "fishing"));
    }

    @Test
    void npcCommandCreatesAShopNpc() throws Exception {
        Player player = player("TestBuilder");
        run("TestBuilder: /licensenpc Guard");
        // Too few arguments make the executor return false, so the usage from plugin.yml is sent
        // with the label in place of <command>.
        awaitMessages(player, "/licensenpc <npc name> <shop>");
        run("TestBuilder: /licensenpc Guard townhall");
        awaitMessages(player, lang("No-Permission"));
        run("perm TestBuilder licenses.npc.create");
        run("TestBuilder: /licensenpc Guard nowhere");
        awaitMessages(player, PREFIX + "\u00a7cThe shop nowhere does not exist.");
        run("TestBuilder: /licensenpc Guard townhall");
        awaitMessages(player, lang("NPC-Created"));
        // Scans ids from 0 up to the first gap, which covers every NPC because the registry
        // numbers them without gaps and removes none.
        for (int id = 0; CitizensAPI.getNPCRegistry().getById(id) != null; id++) {
            NPC npc = CitizensAPI.getNPCRegistry().getById(id);
            if (npc.getName().equals("Guard")) {
                assertEquals("townhall", npc.data().get("LICENSES_SHOP_NPC"));
                return;
            }
        }
        fail("No NPC named Guard");
    }

    @Test
    void rightClickingTheNpcOpensItsShop() throws Exception {
        Player player = player("TestClicker");
        run("TestClicker: rightclick 0");
        awaitMessages(player, lang("No-Permission"));
        assertNull(player.getOpenInventory());
        run("perm TestClicker licenses.npc.use");
        run("TestClicker: rightclick 0");
        // No waiting is needed, because console returns only after the right-click ran on the
        // server thread.
        assertEquals("townhall", plugin.getGuiManager().getPlayerShopGui(player).getIdentifier());

        NPC stale = CitizensAPI.getNPCRegistry().createNPC(EntityType.PLAYER, "Stale");
        // Points the new NPC at a shop identifier that no file defines.
        stale.data().setPersistent("LICENSES_SHOP_NPC", "closed");
        // Closes the townhall shop first, so the null check below reflects the stale NPC's click
        // alone.
        run("TestClicker: close");
        run("TestClicker: rightclick " + stale.getId());
        awaitMessages(player, lang("Shop-Not-Existing-Anymore"));
        assertNull(player.getOpenInventory());
    }

    /**
     * Getting the player makes it join; permissions are granted through console lines, one per
     * entry.
     */
    private static Player player(String name, String... permissions) throws Exception {
        Player player = StandInServer.getPlayer(name);
        players.add(player);
        for (String permission : permissions) {
            run("perm " + name + " " + permission);
        }
        return player;
    }

    private static Player openShop(String name, String... permissions) throws Exception {
        Player player = player(name, permissions);
        run("perm " + name + " licenses.npc.use");
        // Every shop opening goes through NPC 0, the clerk's townhall NPC.
        run(name + ": rightclick 0");
        assertTrue(player.getOpenInventory() != null);
        return player;
    }

    private static void run(String line) throws Exception {
        // Blocks until the line ran on the server thread, so synchronous effects are visible at
        // once, while database work still needs await.
        StandInServer.console(line);
    }

    private static String lang(String key) {
        return plugin.getLang().getMessage(key, true);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Checks the condition before the clock, so a condition already true returns at once;
        // otherwise it polls every 20 ms for up to five seconds.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) fail("Timed out");
        }
    }

    /** Waits for the player's next messages, checks them and forgets them. */
    private static void awaitMessages(Player player, String... expected) throws InterruptedException {
        await(() -> player.getMessages().size() >= expected.length);
        // Requires exactly the expected messages in order, so an extra message that arrived by
        // then makes the check fail.
        assertEquals(List.of(expected), new ArrayList<>(player.getMessages()));
        player.getMessages().clear();
    }
}
