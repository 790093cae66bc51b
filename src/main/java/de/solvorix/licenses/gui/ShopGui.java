/*
 * Holds a Bukkit inventory of fixed size and title together with a map of licenses keyed by
 * identifier, showing each license's icon as an item. setLicenses rebuilds the inventory from slot
 * 0, while addLicense and removeLicense keep the map and the inventory in step one license at a
 * time. setEmptySlotItem fills only slots that are still empty, so it belongs after the licenses
 * are placed. openGui shows this one inventory instance to whichever player calls it.
 */
package de.solvorix.licenses.gui;

import de.solvorix.licenses.LicensesPlugin;
import de.solvorix.licenses.licenses.License;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ShopGui {
    private String identifier;
    private String title;
    private Inventory inventory;
    private GuiManager.Page page;
    private Map<String, License> licenses;
    private LicensesPlugin plugin;

    public ShopGui(String identifier, String title, int size, GuiManager.Page page, LicensesPlugin plugin) {
        this.identifier = identifier;
        this.title = title;
        this.inventory = Bukkit.createInventory(null, size, title);
        this.page = page;
        this.licenses = new HashMap<>();
        this.plugin = plugin;
    }

    public void setLicenses(Map<String, License> licenses) {
        // The given map is kept as is, so later edits to it change getLicensesAsMap but not the
        // inventory.
        this.licenses = licenses;
        this.inventory.clear();
        // Add all licenses to the inventory (ignore the ones that are out of the size of the inventory)
        int currentSlot = 0;
        for (License l : this.licenses.values()) {
            // Icons go in the map's iteration order; with size 9 and 12 licenses, slots 0 to 8 are
            // filled and the last three stay only in the map.
            if (currentSlot < getSize()) {
                inventory.setItem(currentSlot, l.getIcon());
                currentSlot++;
            }
        }
    }

    public void addLicense(License license) {
        licenses.put(license.getIdentifier(), license);
        // addItem fills the first free or stackable slot, and its leftovers are ignored, so a full
        // inventory keeps the license in the map without an icon.
        inventory.addItem(license.getIcon());
    }

    public void removeLicense(String identifier) {
        License removed = licenses.remove(identifier);
        if (removed != null)
            inventory.removeItem(removed.getIcon());
    }

    public List<License> getLicensesAsList() {
        // Returns a new list, so changing it does not affect the map.
        return new ArrayList<License>(licenses.values());
    }

    public Map<String, License> getLicensesAsMap() {
        return licenses;
    }
    public boolean hasLicense(String identifier) {
        return licenses.containsKey(identifier);
    }

    public void setEmptySlotItem(ItemStack emptySlot) {
        ItemMeta meta = emptySlot.getItemMeta();
        // A blank name and every item flag hide the filler's tooltip details.
        meta.setDisplayName(" ");
        meta.addItemFlags(ItemFlag.values());
        // The passed ItemStack itself is changed.
        emptySlot.setItemMeta(meta);
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) == null || inventory.getItem(i).getType() == Material.AIR)
                inventory.setItem(i, emptySlot);
        }
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return inventory.getSize();
    }

    public GuiManager.Page getPage() {
        return page;
    }

    public void openGui(Player player) {
        // Every player receives the same Inventory object.
        player.openInventory(inventory);
    }


}
