package de.solvorix.licenses.identity;

import java.util.UUID;

public interface IdentityProvider {
    /**
     * Return the UUID of the specified player name
     * @param name
     *      The name of the player
     * @return
     *      The UUID of the specified player name
     */
    public UUID getUUID(String name);

    /**
     * Return the name of the specified player UUID
     * @param uuid
     *      The UUID of the player
     * @return
     *      The name of the specified player UUID
     */
    public String getName(UUID uuid);
}
