/*
 * Loads the message texts once from lang.yml in the plugin's data folder, first copying the
 * bundled file there only if it is missing. It then builds chat messages from those texts: an
 * optional prefix, & colour codes translated, then @name placeholders replaced.
 */
package de.solvorix.licenses.lang;

import de.solvorix.licenses.LicensesPlugin;

import java.io.File;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.configuration.file.YamlConfiguration;

public class Lang {

    private final LicensesPlugin plugin;
    private final YamlConfiguration messages;

    public Lang(LicensesPlugin plugin) {
        this.plugin = plugin;
        this.plugin.saveResource("lang.yml", false);
        this.messages = YamlConfiguration.loadConfiguration(new File(this.plugin.getDataFolder(), "lang.yml"));
    }

    public String getMessage(String key, boolean prefix) {
        return getMessage(key, prefix, Map.of());
    }

    public String getMessage(String key, boolean prefix, Map<String, String> placeholders) {
        // A missing key makes getString give null, which string concatenation turns into the text
        // "null".
        String message = (prefix ? this.messages.getString(LangKey.PREFIX) : "") + this.messages.getString(key);
        message = ChatColor.translateAlternateColorCodes('&', message);
        // Placeholders are written @name, as in the license files
        for (Map.Entry<String, String> placeholder : placeholders.entrySet()) {
            // With key "price" and value "5", "Costs @price" becomes "Costs 5"; values go in after
            // colour translation, so & codes inside them stay literal.
            message = message.replace("@" + placeholder.getKey(), placeholder.getValue());
        }
        return message;
    }
}
