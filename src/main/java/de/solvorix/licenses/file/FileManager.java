/*
 * Reads plugin configuration from YAML under plugins/<plugin name>/: one file per license in the
 * licenses folder, one per shop in the shops folder, and a single categories.yml. Categories come
 * from the config loaded once in the constructor, while license and shop files are read from disk
 * again on every call. The loaders build on each other: licenses are resolved against a category
 * map and shops against a license map, so callers must build categories first, then licenses, then
 * shops. Each list method has a map twin keyed by identifier.
 */
package de.solvorix.licenses.file;

import de.solvorix.licenses.LicensesPlugin;
import de.solvorix.licenses.gui.GuiManager;
import de.solvorix.licenses.gui.ShopGui;
import de.solvorix.licenses.licenses.License;
import de.solvorix.licenses.objects.Category;
import de.solvorix.licenses.objects.CommandType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;

public class FileManager {
    private final LicensesPlugin plugin;
    private final File licenseDir;
    private final File shopGuiDir;
    private final File categoryFile;
    /**
     * Loaded once at construction, so later edits to categories.yml are not seen by
     * getCategoriesAsList until a new FileManager is built.
     */
    private YamlConfiguration categoryConfig;

    public FileManager(LicensesPlugin plugin) {
        this.plugin = plugin;
        // Paths are relative to the process working directory. The directories are created on
        // demand so that listFiles later has a directory to read.
        licenseDir = new File("plugins" + File.separatorChar + plugin.getName() + File.separatorChar + "licenses");
        if (!licenseDir.exists())
            licenseDir.mkdirs();
        shopGuiDir = new File("plugins" + File.separatorChar + plugin.getName() + File.separatorChar +  "shops");
        if (!shopGuiDir.exists())
            shopGuiDir.mkdirs();
        categoryFile = new File("plugins" + File.separatorChar + plugin.getName() + File.separatorChar + "categories.yml");
        // An empty categories.yml is created so that the load below succeeds on first start, and
        // an empty file yields no categories. Failures here are only printed.
        if (!categoryFile.exists()) {
            categoryFile.getParentFile().mkdirs();
            try {
                categoryFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            categoryConfig = new YamlConfiguration();
            categoryConfig.load(categoryFile);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }

    public List<License> getLicensesAsList(Map<String, Category> categories) {
        List<License> licenses = new ArrayList<>();
        // Only names ending in ".yml" are read, and one YamlConfiguration instance is reused for
        // each file in turn.
        File[] files = licenseDir.listFiles((dir, name) -> name.endsWith(".yml"));
        YamlConfiguration yaml = new YamlConfiguration();
        for (File file : files) {
            try {
                yaml.load(file);
                // Prepare a license object
                License currentLicense = new License();
                currentLicense.setIdentifier(yaml.getString("Identifier"));
                // Material.valueOf throws IllegalArgumentException for an unknown or missing name
                // (the "" default). The catch below prints it and skips this whole file. Enum
                // names are case-sensitive, so "Material: DIAMOND" loads and "Material: diamond"
                // does not.
                currentLicense.setIcon(new ItemStack(Material.valueOf(yaml.getString("Material", ""))));
                // If the key 'Persistent' exists, set the option
                if (yaml.getKeys(false).contains("Persistent")) {
                    currentLicense.setPersistent(yaml.getBoolean("Persistent"));
                }
                // Search for the category and log a warning and skip the license if not found
                Category category = categories.get(yaml.getString("Category"));
                // A license whose Category is missing or unknown is logged and left out of the
                // result rather than treated as an error.
                if (category == null) {
                    plugin.getLogger().warning("The category \"" + yaml.getString("Category") + "\" does not exist! (Skipping "
                    + currentLicense.getIdentifier() + "...)");
                } else {
                    currentLicense.setCategory(category);
                    currentLicense.setPrice(yaml.getDouble("Price"));
                    currentLicense.setIconName(ChatColor.translateAlternateColorCodes('&', yaml.getString("Name")));
                    List<String> description = new ArrayList<>();
                    yaml.getStringList("Description").forEach(line ->
                            description.add(ChatColor.translateAlternateColorCodes('&', line)));
                    currentLicense.setIconLore(description);
                    // Set all permissions if they are existing
                    for (String line : yaml.getStringList("Permissions")) {
                        currentLicense.addPermission(new Permission(line));
                    }
                    // Set all commands if they are existing
                    if (yaml.contains("Commands")) {
                        // The patterns are case-insensitive to match the lowercased prefix test
                        // below, and because the line starts with the prefix, replaceFirst strips
                        // exactly that prefix. Example: "Player: spawn" becomes "spawn" run as
                        // PLAYER, while "console:say hi" lacks the space, has no recognised prefix
                        // and runs whole as CONSOLE.
                        Pattern consolePattern = Pattern.compile("(?i)console: ");
                        Pattern playerPattern = Pattern.compile("(?i)player: ");
                        for (String line : yaml.getStringList("Commands")) {
                            if (line.toLowerCase().startsWith("console: ")) {
                                currentLicense.addCommand(consolePattern.matcher(line).replaceFirst(""), CommandType.CONSOLE);
                            } else if (line.toLowerCase().startsWith("player: ")) {
                                currentLicense.addCommand(playerPattern.matcher(line).replaceFirst(""), CommandType.PLAYER);
                            } else {
                                // Lines without a prefix default to console execution.
                                currentLicense.addCommand(line, CommandType.CONSOLE);
                            }
                        }
                    }
                    // Replace color codes
                    currentLicense.setBuyMessage(ChatColor.translateAlternateColorCodes('&', yaml.getString("Buy-Message")));
                    // Add the license to the final list
                    licenses.add(currentLicense);
                }
            } catch (IOException | InvalidConfigurationException | IllegalArgumentException e) {
                // A read, parse or enum error skips only the current file, and the loop goes on
                // with the next one.
                e.printStackTrace();
            }
        }
        return licenses;
    }

    public Map<String, License> getLicensesAsMap(Map<String, Category> categories) {
        List<License> licenseList = getLicensesAsList(categories);
        Map<String, License> licenseMap = new ConcurrentHashMap<>();
        // Duplicate identifiers collapse to one entry, with the later license in list order
        // winning. List order follows listFiles, whose order is unspecified.
        licenseList.forEach(l -> licenseMap.put(l.getIdentifier(), l));
        return licenseMap;
    }

    public List<ShopGui> getShopsAsList(Map<String, License> licenses) {
        List<ShopGui> shops = new ArrayList<>();
        File[] files = shopGuiDir.listFiles((dir, name) -> name.endsWith(".yml"));
        YamlConfiguration yaml = new YamlConfiguration();
        for (File file : files) {
            try {
                // Load the file
                yaml.load(file);
                // Generate the new shop object
                ShopGui currentShop = new ShopGui(yaml.getString("Identifier"),
                        ChatColor.translateAlternateColorCodes('&', yaml.getString("Title")),
                        yaml.getInt("Size"), GuiManager.Page.MAIN_MENU, plugin);
                // Add all existent licenses
                for (String l : yaml.getStringList("Licenses")) {
                    // Identifiers absent from the given map, such as licenses skipped for a bad
                    // category, are silently left out of the shop.
                    License currentLicense = licenses.get(l);
                    if (currentLicense == null) continue;
                    currentShop.addLicense(currentLicense);
                }
                // As with license icons, a missing or invalid Empty-Slot name throws
                // IllegalArgumentException and the whole shop is skipped, even though its licenses
                // were already added.
                currentShop.setEmptySlotItem(new ItemStack(Material.valueOf(yaml.getString("Empty-Slot", ""))));
                // Add the new shop object to the list of shops
                shops.add(currentShop);
            } catch (IOException | InvalidConfigurationException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return shops;
    }

    public Map<String, ShopGui> getShopsAsMap(Map<String, License> licenses) {
        List<ShopGui> shopList = getShopsAsList(licenses);
        Map<String, ShopGui> shopMap = new ConcurrentHashMap<>();
        shopList.forEach(s -> shopMap.put(s.getIdentifier(), s));
        return shopMap;
    }

    public List<Category> getCategoriesAsList() {
        List<Category> categories = new ArrayList<>();
        // Each top-level key of categories.yml becomes one category, and its settings are read by
        // the dotted path beneath it.
        for (String key : categoryConfig.getKeys(false)) {
            Category currentCategory = new Category();
            currentCategory.setIdentifier(key);
            // getInt returns 0 when Max-Licenses is absent or not a number.
            currentCategory.setMaxLicenses(categoryConfig.getInt(key + ".Max-Licenses"));
            categories.add(currentCategory);
        }
        return categories;
    }

    public Map<String, Category> getCategoriesAsMap() {
        List<Category> categoryList = getCategoriesAsList();
        Map<String, Category> categoryMap = new ConcurrentHashMap<>();
        categoryList.forEach(c -> categoryMap.put(c.getIdentifier(), c));
        return categoryMap;
    }

}
