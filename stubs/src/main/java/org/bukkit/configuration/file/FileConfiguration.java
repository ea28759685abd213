// Stand-in of the Paper API: a YAML configuration whose missing values come from its defaults.
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Object values;
    private final Object defaults;

    public FileConfiguration(InputStream values, InputStream defaults) {
        this.values = values == null ? null : new Yaml().load(values);
        this.defaults = defaults == null ? null : new Yaml().load(defaults);
    }

    public Object get(String path, Object def) {
        Object value = find(values, path);
        if (value == null) {
            // Falls back to the defaults even when a default is passed; Bukkit returns the passed
            // default and skips the configuration's defaults.
            value = find(defaults, path);
        }
        return value != null ? value : def;
    }

    public String getString(String path, String def) {
        Object value = get(path, def);
        return value != null ? value.toString() : null;
    }

    public int getInt(String path, int def) {
        return get(path, def) instanceof Number number ? number.intValue() : def;
    }

    public long getLong(String path, long def) {
        return get(path, def) instanceof Number number ? number.longValue() : def;
    }

    private static Object find(Object section, String path) {
        for (String part : path.split("\\.")) {
            section = section instanceof Map<?, ?> map ? map.get(part) : null;
        }
        return section;
    }
}
