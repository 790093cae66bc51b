// Stand-in for the Bukkit API's JavaPlugin: its name and commands come from plugin.yml on the classpath,
// its data folder is plugins/<name>/ under the working directory.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private final YamlConfiguration description = YamlConfiguration.loadConfiguration(
            new InputStreamReader(getResource("plugin.yml"), StandardCharsets.UTF_8));
    private final Logger logger = Logger.getLogger(getName());
    private final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    private FileConfiguration config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String getName() {
        return description.getString("name");
    }

    public File getDataFolder() {
        return new File("plugins", getName());
    }

    public Logger getLogger() {
        return logger;
    }

    public InputStream getResource(String filename) {
        return getClass().getClassLoader().getResourceAsStream(filename);
    }

    public PluginCommand getCommand(String name) {
        if (!description.contains("commands." + name)) {
            return null;
        }
        // The server keeps one command object a name, so an executor once set stays set
        return commands.computeIfAbsent(name, key -> new PluginCommand(key, description.getString("commands." + key + ".usage")));
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            // Unlike Bukkit, no defaults are loaded from the bundled config.yml, so keys missing
            // from the file give null or zero instead of the jar's values.
            config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
        }
        return config;
    }

    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    public void saveResource(String resourcePath, boolean replace) {
        File target = new File(getDataFolder(), resourcePath);
        // Bukkit logs a warning when it skips an existing file; this stub returns silently.
        if (target.exists() && !replace) {
            return;
        }
        try (InputStream in = getResource(resourcePath)) {
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
