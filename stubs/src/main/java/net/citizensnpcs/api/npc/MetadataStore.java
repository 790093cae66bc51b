// Stand-in for Citizens' MetadataStore: an NPC's data, saved with the NPC.
package net.citizensnpcs.api.npc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MetadataStore {
    /**
     * Kept in memory, never saved.
     */
    final Map<String, Object> persistent = new ConcurrentHashMap<>();

    public void setPersistent(String key, Object data) {
        persistent.put(key, data);
    }

    public boolean has(String key) {
        return persistent.containsKey(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) persistent.get(key);
    }
}
