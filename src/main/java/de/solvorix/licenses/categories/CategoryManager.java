/*
 * Holds the categories read from the plugin's file manager, keyed by string, and serves lookups by
 * key or as a list; setCategories swaps in a whole new map.
 */
package de.solvorix.licenses.categories;

import de.solvorix.licenses.LicensesPlugin;
import de.solvorix.licenses.objects.Category;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CategoryManager {

    private LicensesPlugin plugin;
    private Map<String, Category> categories;

    public CategoryManager(LicensesPlugin plugin) {
        this.plugin = plugin;
        // The map is read once here, so the file manager must already exist; later changes only
        // show after setCategories.
        this.categories = this.plugin.getFileManager().getCategoriesAsMap();
        this.plugin.getLogger().info("Loaded " + categories.size() + (categories.size() == 1 ? " category." : " categories."));
    }

    public Map<String, Category> getCategoriesAsMap() {
        return this.categories;
    }

    public List<Category> getCategoriesAsList() {
        // A fresh list is built on each call, so callers can reorder it without touching the map.
        return new ArrayList<>(this.categories.values());
    }

    public void setCategories(Map<String, Category> categories) {
        this.categories = categories;
    }

    public Category getCategory(String category) {
        // An unknown key gives null.
        return this.categories.get(category);
    }
}
