/*
 * Handles clicks in a shop GUI. It finds the license whose icon equals the clicked item and
 * attempts the purchase. It then reacts to the result by sending messages, closing the inventory
 * or queuing a give-up prompt.
 */
package de.solvorix.licenses.listeners;

import de.solvorix.licenses.LicensesPlugin;
import de.solvorix.licenses.events.GuiClickEvent;
import de.solvorix.licenses.gui.ShopGui;
import de.solvorix.licenses.licenses.License;
import de.solvorix.licenses.objects.BuyResult;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class GuiListener implements Listener {

    private LicensesPlugin plugin;

    public GuiListener(LicensesPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onGuiClick(GuiClickEvent e) {

        // The lookup and purchase run on the plugin's executor, while closing inventories and
        // setting the give-up entry are scheduled back onto the main thread with runTask.
        plugin.getExecutor().execute(() -> {

            ShopGui shop = e.getShopGui();
            Player player = e.getPlayer();

            for (License l : shop.getLicensesAsList()) {
                // Items are matched by full ItemStack equality against the license icon, so the
                // icon's material, name and lore must all match the clicked stack.
                if (l.getIcon().equals(e.getClickedItem())) {

                    BuyResult result = l.buy(player);

                    switch (result) {
                        case SUCCESS -> {
                            Bukkit.getScheduler().runTask(plugin, player::closeInventory);
                            player.sendMessage(l.getBuyMessage());
                        }
                        case NO_MONEY -> {
                            Bukkit.getScheduler().runTask(plugin, player::closeInventory);
                            player.sendMessage(plugin.getLang().getMessage("No-Money", true));
                        }
                        case HAS_ALREADY -> {
                            player.sendMessage(plugin.getLang().getMessage("Has-Already", true));
                            player.sendMessage(plugin.getLang().getMessage("Give-Up-Prompt", true));
                            Bukkit.getScheduler().runTask(plugin, () -> {
                                LicensesPlugin.getLicenseManager().setGiveUp(player.getUniqueId(), l);
                            });
                        }
                        case CATEGORY_LIMIT -> {
                            player.sendMessage(plugin.getLang().getMessage("Category-Limit", true));
                        }
                    }

                    // Stops after the first matching license, so one click attempts at most one
                    // purchase.
                    break;
                }
            }

        });

    }
}
