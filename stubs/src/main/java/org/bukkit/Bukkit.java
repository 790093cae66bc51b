// Stand-in for the Bukkit server API: the static entry points that the Licenses plug-in calls.
package org.bukkit;

import java.util.Arrays;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static final BukkitScheduler scheduler = new BukkitScheduler();
    private static final PluginManager pluginManager = new PluginManager();
    private static final ServicesManager servicesManager = new ServicesManager();
    private static final ConsoleCommandSender consoleSender = new ConsoleCommandSender();

    private Bukkit() {
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static ServicesManager getServicesManager() {
        return servicesManager;
    }

    public static ConsoleCommandSender getConsoleSender() {
        return consoleSender;
    }

    public static OfflinePlayer[] getOfflinePlayers() {
        return StandInServer.getPlayers().toArray(new OfflinePlayer[0]);
    }

    /**
     * This stub ignores the owner; Bukkit keeps it as the inventory's holder.
     */
    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(size, title);
    }

    /** Runs the plug-in's command; any other command is only logged, as the server log shows it. */
    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = StandInServer.getPlugin().getCommand(words[0].toLowerCase());
        if (command == null) {
            System.out.println(sender.getName() + " issued server command: /" + commandLine);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
