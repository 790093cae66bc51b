/*
 * Tracks which shop GUI each player has open and turns raw inventory clicks inside it into
 * GuiClickEvents. A shop is recognised when its inventory opens and is remembered for that player
 * until the inventory closes. Clicks are intercepted only while that mapping exists.
 */
package de.solvorix.licenses.listeners;

import de.solvorix.licenses.LicensesPlugin;
import de.solvorix.licenses.events.GuiClickEvent;
import de.solvorix.licenses.events.GuiOpenEvent;
import de.solvorix.licenses.gui.ShopGui;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;

public class InventoryListener implements Listener {

    private LicensesPlugin plugin;

    public InventoryListener(LicensesPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryOpen(InventoryOpenEvent e) {

        if (!(e.getPlayer() instanceof Player)) {
            return;
        }

        Inventory inventory = e.getInventory();
        Player player = (Player) e.getPlayer();

        for (ShopGui shopGui : plugin.getShopManager().getShopsAsList()) {
            // A view counts as a shop only when both its title and its slot count match, and the
            // first matching shop wins.
            if (shopGui.getTitle().equals(e.getView().getTitle()) && shopGui.getSize() == inventory.getSize()) {

                plugin.getGuiManager().setPlayerShopGui(player, shopGui);

                Bukkit.getPluginManager().callEvent(new GuiOpenEvent(player, shopGui));

                break;
            }
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e) {

        if (!(e.getPlayer() instanceof Player)) {
            return;
        }

        plugin.getGuiManager().unsetPlayerShopGui((Player) e.getPlayer());
    }

    /**
     * Runs at HIGHEST priority so this cancellation is applied after lower-priority listeners have
     * run.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onInventoryClick(InventoryClickEvent e) {

        if (e.getInventory() == null || !(e.getWhoClicked() instanceof Player)) {
            return;
        }

        Player player = (Player) e.getWhoClicked();

        ShopGui shopGui = plugin.getGuiManager().getPlayerShopGui(player);

        if (shopGui != null) {
            // Cancelling stops items moving in or out of the shop, and updateInventory resyncs the
            // client's view. The current item, which may be null, is passed on for matching
            // against license icons.
            e.setCancelled(true);
            player.updateInventory();
            Bukkit.getPluginManager().callEvent(new GuiClickEvent(player, shopGui, e.getCurrentItem()));
        }
    }
}
