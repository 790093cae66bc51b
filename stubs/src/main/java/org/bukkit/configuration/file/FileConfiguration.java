// Stand-in for the Bukkit API's FileConfiguration: YAML read with snakeyaml; a path's sections are joined by '.'.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class FileConfiguration {
    private Map<?, ?> root = new LinkedHashMap<>();

    public void load(File file) throws IOException, InvalidConfigurationException {
        try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            load(reader);
        }
    }

    public void load(Reader reader) throws IOException, InvalidConfigurationException {
        try {
            Object loaded = new Yaml().load(reader);
            if (loaded != null && !(loaded instanceof Map)) {
                throw new InvalidConfigurationException("Top level is not a map");
            }
            root = loaded == null ? new LinkedHashMap<>() : (Map<?, ?>) loaded;
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e.getMessage());
        }
    }

    public Object get(String path) {
        Object current = root;
        for (String key : path.split("\\.")) {
            if (!(current instanceof Map)) {
                return null;
            }
            // Keys are matched only as strings, so a key that YAML reads as a number or boolean is
            // listed by getKeys but not found here; Bukkit turns every key into a string when it
            // loads.
            current = ((Map<?, ?>) current).get(key);
        }
        return current;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    /** The keys of the top level; the plug-in asks for no deeper ones. */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        root.keySet().forEach(key -> keys.add(String.valueOf(key)));
        return keys;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        // Every item becomes String.valueOf text here, null and nested maps included, where Bukkit
        // keeps only strings and primitive wrappers.
        if (get(path) instanceof List) {
            ((List<?>) get(path)).forEach(item -> list.add(String.valueOf(item)));
        }
        return list;
    }
}
