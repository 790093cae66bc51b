// Stand-in for Citizens' NPC.
package net.citizensnpcs.api.npc;

import org.bukkit.Location;
import org.bukkit.StandInServer;
import org.bukkit.entity.EntityType;

public class NPC {
    private final int id;
    private final String name;
    final EntityType type;
    private final MetadataStore data = new MetadataStore();

    NPC(int id, String name, EntityType type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public MetadataStore data() {
        return data;
    }

    /**
     * Only prints here; Citizens spawns the NPC's entity at the location.
     */
    public boolean spawn(Location location) {
        StandInServer.print("Spawned " + type + " NPC '" + name + "' with id " + id);
        return true;
    }
}
