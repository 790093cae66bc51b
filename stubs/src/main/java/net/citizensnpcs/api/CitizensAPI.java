// Stand-in for Citizens' CitizensAPI.
package net.citizensnpcs.api;

import net.citizensnpcs.api.npc.NPCRegistry;

public final class CitizensAPI {
    private static final NPCRegistry registry = new NPCRegistry();

    private CitizensAPI() {
    }

    /**
     * Available before any start, where Citizens throws while no implementation is set.
     */
    public static NPCRegistry getNPCRegistry() {
        return registry;
    }
}
