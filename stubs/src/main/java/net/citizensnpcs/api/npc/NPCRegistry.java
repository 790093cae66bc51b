// Stand-in for Citizens' NPCRegistry: the NPCs, with their persistent data, saved in plugins/Citizens/saves.yml.
package net.citizensnpcs.api.npc;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.bukkit.entity.EntityType;
import org.yaml.snakeyaml.Yaml;

public class NPCRegistry {
    private static final File SAVES = new File("plugins" + File.separator + "Citizens", "saves.yml");
    private final ConcurrentSkipListMap<Integer, NPC> npcs = new ConcurrentSkipListMap<>();

    public NPC createNPC(EntityType type, String name) {
        synchronized (npcs) {
            NPC npc = new NPC(npcs.isEmpty() ? 0 : npcs.lastKey() + 1, name, type);
            npcs.put(npc.getId(), npc);
            return npc;
        }
    }

    public NPC getById(int id) {
        return npcs.get(id);
    }

    @SuppressWarnings("unchecked")
    public void load() throws IOException {
        if (!SAVES.exists()) {
            return;
        }
        try (Reader reader = new FileReader(SAVES, StandardCharsets.UTF_8)) {
            List<Map<String, Object>> saved = new Yaml().load(reader);
            for (Map<String, Object> entry : saved == null ? List.<Map<String, Object>>of() : saved) {
                NPC npc = new NPC((Integer) entry.get("id"), (String) entry.get("name"), EntityType.valueOf((String) entry.get("type")));
                npc.data().persistent.putAll((Map<String, Object>) entry.get("data"));
                npcs.put(npc.getId(), npc);
            }
        }
    }

    public void save() throws IOException {
        List<Map<String, Object>> saved = new ArrayList<>();
        for (NPC npc : npcs.values()) {
            // Only id, name, type and persistent data are saved, while Citizens also stores traits
            // such as the location.
            saved.add(Map.of("id", npc.getId(), "name", npc.getName(), "type", npc.type.name(), "data", Map.copyOf(npc.data().persistent)));
        }
        SAVES.getParentFile().mkdirs();
        try (Writer writer = new FileWriter(SAVES, StandardCharsets.UTF_8)) {
            new Yaml().dump(saved, writer);
        }
    }
}
