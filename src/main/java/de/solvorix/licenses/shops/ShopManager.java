/*
 * Builds the identifier-to-shop map once, at construction, from the file manager and the current
 * license map, then answers all later lookups from that stored map.
 */
package de.solvorix.licenses.shops;

import de.solvorix.licenses.LicensesPlugin;
import de.solvorix.licenses.gui.ShopGui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopManager {

    private LicensesPlugin plugin;
    private Map<String, ShopGui> shops;

    public ShopManager(LicensesPlugin plugin) {
        this.plugin = plugin;
        // The static license manager must already exist here, since its license map is read during
        // construction.
        this.shops = this.plugin.getFileManager().getShopsAsMap(LicensesPlugin.getLicenseManager().getLicensesAsMap());
        this.plugin.getLogger().info("Loaded " + shops.size() + (shops.size() == 1 ? " shop." : " shops."));
    }

    public Map<String, ShopGui> getShopsAsMap() {
        // Hands out the stored map itself, so changes through it alter this manager's shops.
        return shops;
    }

    public List<ShopGui> getShopsAsList() {
        // A new list each call, so editing it leaves the map untouched.
        return new ArrayList<>(shops.values());
    }

    public ShopGui getShop(String identifier) {
        return shops.get(identifier);
    }
}
