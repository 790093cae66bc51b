/*
 * Starts and stops the licenses plug-in: onEnable reads the MySQL settings from config.yml and
 * connects through a Hikari-configured MySQL object. Only when that connection succeeds does it
 * build the managers, language texts, identity provider and worker pool, then register the two
 * commands and three listeners. The database, Vault economy and permissions, and the category and
 * license managers sit in static fields behind static getters, while the rest hang off the plugin
 * instance. Config defaults must be written before the config is read, and a failed connection
 * leaves none of the later parts in place.
 */
package de.solvorix.licenses;

import com.zaxxer.hikari.HikariConfig;

import de.solvorix.licenses.categories.CategoryManager;
import de.solvorix.licenses.commands.LicenseCommand;
import de.solvorix.licenses.commands.NPCCommand;
import de.solvorix.licenses.database.MySQL;
import de.solvorix.licenses.file.FileManager;
import de.solvorix.licenses.gui.GuiManager;
import de.solvorix.licenses.identity.BukkitIdentityProvider;
import de.solvorix.licenses.identity.IdentityProvider;
import de.solvorix.licenses.lang.Lang;
import de.solvorix.licenses.licenses.LicenseManager;
import de.solvorix.licenses.listeners.GuiListener;
import de.solvorix.licenses.listeners.InventoryListener;
import de.solvorix.licenses.listeners.NPCListener;
import de.solvorix.licenses.shops.ShopManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class LicensesPlugin extends JavaPlugin {

    private static LicensesPlugin plugin;
    private static MySQL db;
    private static Economy economy;
    private static Permission permissions;
    private static CategoryManager categoryManager;
    private static LicenseManager licenseManager;

    private FileManager fileManager;
    private ShopManager shopManager;
    private GuiManager guiManager;
    private Lang lang;
    private IdentityProvider identityProvider;
    private ExecutorService executor;

    @Override
    public void onEnable() {
        // Set first, so anything constructed later in onEnable can already reach the plugin
        // through getPlugin.
        plugin = this;
        Utils.init();
        // Writes the bundled config.yml to the data folder only when none is there yet, so the
        // reads below find the MySQL keys.
        this.saveDefaultConfig();

        // Looked up once; each lookup gives null when no plug-in has registered that Vault
        // service.
        economy = Bukkit.getServicesManager().load(Economy.class);
        permissions = Bukkit.getServicesManager().load(Permission.class);

        HikariConfig config = new HikariConfig();
        config.setJdbcUrl("jdbc:mysql://" + this.getConfig().getString("MySQL.Host") + ":" + this.getConfig().getInt("MySQL.Port")
                + "/" + this.getConfig().getString("MySQL.Database"));
        config.setUsername(this.getConfig().getString("MySQL.User"));
        config.setPassword(this.getConfig().getString("MySQL.Password"));
        db = new MySQL(config, this.getConfig().getString("MySQL.Table-Prefix"));
        try {
            db.connect();
        } catch (Exception e) {
            this.getLogger().severe("Could not connect to the database, the plugin stays disabled: " + e.getMessage());
            // Returning here leaves every later field null and registers no command or listener,
            // which is why onDisable checks for null.
            return;
        }

        this.fileManager = new FileManager(this);
        categoryManager = new CategoryManager(this);
        licenseManager = new LicenseManager(this);
        this.shopManager = new ShopManager(this);
        this.guiManager = new GuiManager(this);
        this.lang = new Lang(this);
        this.identityProvider = new BukkitIdentityProvider();
        // Cached pool: threads are created on demand and reused while idle, until onDisable shuts
        // the pool down.
        this.executor = Executors.newCachedThreadPool();

        // getCommand only finds commands declared in plugin.yml, so both names must be listed
        // there.
        this.getCommand("licenses").setExecutor(new LicenseCommand(this));
        this.getCommand("licensenpc").setExecutor(new NPCCommand(this));
        Bukkit.getPluginManager().registerEvents(new GuiListener(this), this);
        Bukkit.getPluginManager().registerEvents(new InventoryListener(this), this);
        Bukkit.getPluginManager().registerEvents(new NPCListener(this), this);
    }

    @Override
    public void onDisable() {
        // shutdown accepts no new tasks and returns without waiting for queued ones to finish.
        if (this.executor != null) this.executor.shutdown();
        if (db != null) db.disconnect();
    }

    public static LicensesPlugin getPlugin() {
        return plugin;
    }

    public static MySQL getDB() {
        return db;
    }

    public static Economy getEconomy() {
        return economy;
    }

    public static Permission getPermissions() {
        return permissions;
    }

    public static CategoryManager getCategoryManager() {
        return categoryManager;
    }

    public static LicenseManager getLicenseManager() {
        return licenseManager;
    }

    public FileManager getFileManager() {
        return this.fileManager;
    }

    public ShopManager getShopManager() {
        return this.shopManager;
    }

    public GuiManager getGuiManager() {
        return this.guiManager;
    }

    public Lang getLang() {
        return this.lang;
    }

    public IdentityProvider getIdentityProvider() {
        return this.identityProvider;
    }

    public ExecutorService getExecutor() {
        return this.executor;
    }
}
