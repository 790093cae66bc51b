/*
 * Tracks the shop GUIs and records which ShopGui each player currently has open by storing it as
 * Bukkit player metadata under one fixed key owned by the plugin. Setting and unsetting go through
 * this plugin's metadata entry, and the lookup returns null whenever no usable ShopGui is stored.
 */
package de.solvorix.licenses.gui;

import de.solvorix.licenses.LicensesPlugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;

public class GuiManager {
    private final String META_KEY = "LICENSES_PAGE";
    private final LicensesPlugin plugin;
    private final List<ShopGui> shopGuiList;

    public GuiManager(LicensesPlugin plugin) {
        this.plugin = plugin;
        shopGuiList = new ArrayList<>();
    }

    public List<ShopGui> getShopGuiList() {
        return shopGuiList;
    }

    public ShopGui getPlayerShopGui(Player player) {
        // Only the first metadata value under the key is examined, so a missing key or an empty
        // list both yield null.
        if (!player.hasMetadata(META_KEY)) return null;
        List<MetadataValue> valueList = player.getMetadata(META_KEY);
        if (valueList == null || valueList.size() == 0) return null;
        MetadataValue value = valueList.get(0);
        if (value == null)
            return null;
        else
            return (value.value() instanceof ShopGui) ? (ShopGui) value.value() : null;
    }

    public void setPlayerShopGui(Player player, ShopGui shopGui) {
        player.setMetadata(META_KEY, new FixedMetadataValue(plugin, shopGui));
    }

    public void unsetPlayerShopGui(Player player) {
        // Removes only the value this plugin set, not values other plugins stored under the same
        // key.
        player.removeMetadata(META_KEY, plugin);
    }

    public enum Page {
        NONE,
        MAIN_MENU;
    }
}
