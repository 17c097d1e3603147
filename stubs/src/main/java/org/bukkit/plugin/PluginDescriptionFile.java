// Stand-in for the game server API: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public final class PluginDescriptionFile {
    private final String name, version, main;
    private final List<String> authors = new ArrayList<>();
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        name = pluginName; version = pluginVersion; main = mainClass;
    }

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        Map<String, Object> map;
        try {
            map = (Map<String, Object>) new Yaml(new SafeConstructor(new LoaderOptions())).load(stream);
        } catch (RuntimeException e) {
            throw new InvalidDescriptionException(e.toString());
        }
        if (map == null || map.get("name") == null || map.get("main") == null) throw new InvalidDescriptionException("name or main is not defined");
        // The name is taken as written here; Bukkit checks its characters and turns spaces into
        // underscores.
        name = map.get("name").toString();
        // A missing version becomes the text "null" here, while Bukkit rejects the file with
        // InvalidDescriptionException.
        version = String.valueOf(map.get("version"));
        main = map.get("main").toString();
        if (map.get("author") != null) authors.add(map.get("author").toString());
        if (map.get("authors") instanceof List) for (Object o : (List<?>) map.get("authors")) authors.add(String.valueOf(o));
        if (map.get("commands") instanceof Map) ((Map<String, Object>) map.get("commands")).forEach((k, v) ->
                commands.put(k, v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>()));
    }

    public String getName() { return name; }
    public String getVersion() { return version; }
    public String getMain() { return main; }
    public List<String> getAuthors() { return authors; }
    public Map<String, Map<String, Object>> getCommands() { return commands; }
    public String getFullName() { return name + " v" + version; }
}
