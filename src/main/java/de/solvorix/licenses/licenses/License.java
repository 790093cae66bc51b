/*
 * Holds one purchasable license: its shop icon, category, price, granted permission nodes and
 * commands, and performs buying and giving up. The text setters fill @price, @currency and
 * @category, and @license in the later ones, at the moment they are called. So price and category
 * must be set before the icon name, and the icon name before the lore and buy message. buy checks
 * ownership, category limit and balance in turn, withdraws the money, records the license and
 * grants its permissions if it is persistent, then queues its commands on the main thread.
 */
package de.solvorix.licenses.licenses;

import de.solvorix.licenses.LicensesPlugin;
import de.solvorix.licenses.Utils;
import de.solvorix.licenses.objects.BuyResult;
import de.solvorix.licenses.objects.Category;
import de.solvorix.licenses.objects.CommandType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.permissions.Permission;

public class License {

    private String identifier;
    private String iconName;
    private List<String> iconLore;
    private ItemStack iconItem;
    private Category category;
    private Map<String, Permission> permissions;
    private Map<String, CommandType> commands;
    private double price;
    private String buyMessage;
    /**
     * True by default; persistent licenses are stored per player and block a repeat purchase,
     * while non-persistent ones are charged and run their commands on every buy.
     */
    private boolean persistent;

    public License() {
        this.iconItem = new ItemStack(Material.AIR);
        this.permissions = new HashMap<>();
        this.commands = new HashMap<>();
        this.persistent = true;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setIcon(ItemStack icon) {
        // Meta is read from the previous item before the swap, so any name or lore already applied
        // carries over to the new stack.
        ItemMeta meta = iconItem.getItemMeta();

        this.iconItem = icon;
        this.iconItem.setItemMeta(meta);
    }

    public void setIconName(String iconName) {

        // Placeholders use the current price, currency name and category identifier, so setPrice
        // and setCategory must come first; a null category throws here.
        iconName = iconName.replace("@price", Utils.formatCurrency(getPrice()))
                .replace("@currency", LicensesPlugin.getEconomy().currencyNamePlural())
                .replace("@category", getCategory().getIdentifier());

        ItemMeta meta = iconItem.getItemMeta();

        meta.setDisplayName(iconName);
        iconItem.setItemMeta(meta);

        this.iconName = iconName;
    }

    public void setIconLore(List<String> iconLore) {

        // @license uses the already substituted icon name, so setIconName must run before this.
        List<String> finalLore = new ArrayList<>();

        for (String line : iconLore) {
            finalLore.add(line.replace("@license", getIconName())
                    .replace("@price", Utils.formatCurrency(getPrice()))
                    .replace("@currency", LicensesPlugin.getEconomy().currencyNamePlural())
                    .replace("@category", getCategory().getIdentifier()));
        }

        ItemMeta meta = iconItem.getItemMeta();

        meta.setLore(finalLore);
        iconItem.setItemMeta(meta);

        // Keeps the raw lines with their placeholders; only the item's lore holds the substituted
        // text.
        this.iconLore = iconLore;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setBuyMessage(String buyMessage) {
        // Substituted once here, so later price or name changes do not reach the stored message.
        this.buyMessage = buyMessage
                .replace("@license", getIconName())
                .replace("@price", Utils.formatCurrency(getPrice()))
                .replace("@currency", LicensesPlugin.getEconomy().currencyNamePlural())
                .replace("@category", getCategory().getIdentifier());
    }

    public void setPermissions(Map<String, Permission> permissions) {
        this.permissions = permissions;
    }

    public void addPermission(Permission permission) {
        // Keyed by node name, so a permission with an existing name replaces the earlier entry.
        permissions.put(permission.getName(), permission);
    }

    public void removePermission(String permission) {
        permissions.remove(permission);
    }

    public void setCommands(Map<String, CommandType> commands) {
        this.commands = commands;
    }

    public void addCommand(String command, CommandType type) {
        commands.put(command, type);
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getIconName() {
        return iconName;
    }

    public List<String> getIconLore() {
        return iconLore;
    }

    public ItemStack getIcon() {
        return iconItem;
    }

    public Category getCategory() {
        return category;
    }

    public Map<String, Permission> getPermissions() {
        return permissions;
    }

    public Permission getPermission(String name) {
        return permissions.get(name);
    }

    public double getPrice() {
        return price;
    }

    public String getBuyMessage() {
        return buyMessage;
    }

    public Map<String, CommandType> getCommands() {
        return commands;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public BuyResult buy(Player player) {

        if (isPersistent() && LicensesPlugin.getLicenseManager().hasPlayerLicense(player.getUniqueId(), getIdentifier())) {
            return BuyResult.HAS_ALREADY;
        }

        List<License> categoryLicenses = LicensesPlugin.getLicenseManager().getPlayerLicensesByCategory(
                player.getUniqueId(),
                getCategory().getIdentifier()
        );

        // Counts the player's stored licenses in this category, so with a limit of 2 and two owned
        // the result is CATEGORY_LIMIT. Non-persistent licenses are never stored, so they do not
        // count.
        if (categoryLicenses.size() >= getCategory().getMaxLicenses()) {
            return BuyResult.CATEGORY_LIMIT;
        }

        if (!LicensesPlugin.getEconomy().has(player, getPrice())) {
            return BuyResult.NO_MONEY;
        }

        // Reached only after all three checks pass; the earlier returns leave the balance
        // untouched.
        LicensesPlugin.getEconomy().withdrawPlayer(player, price);

        if (isPersistent()) {
            LicensesPlugin.getLicenseManager().addPlayerLicense(player.getUniqueId(), getIdentifier());
            permissions.keySet().forEach(perm -> LicensesPlugin.getPermissions().playerAdd(player, perm));
        }

        // Commands run later in a main-thread task. @p becomes the buyer's name, CONSOLE entries
        // run as the console, and all others run as the player.
        Bukkit.getScheduler().runTask(LicensesPlugin.getPlugin(), () -> {
            for (Map.Entry<String, CommandType> cmd : commands.entrySet()) {

                String currentCommand = cmd.getKey().replace("@p", player.getName());

                if (cmd.getValue() == CommandType.CONSOLE) {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), currentCommand);
                } else {
                    Bukkit.dispatchCommand(player, currentCommand);
                }
            }
        });

        return BuyResult.SUCCESS;
    }

    public void giveUp(Player player) {
        // Removes only the permission nodes; the stored license record is left as it is.
        permissions.keySet().forEach(perm -> LicensesPlugin.getPermissions().playerRemove(player, perm));
    }
}
