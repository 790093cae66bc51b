/*
 * Maps player names to UUIDs and back by scanning every player the server knows through
 * Bukkit.getOfflinePlayers; names match case-insensitively, and either lookup returns null when no
 * player matches.
 */
package de.solvorix.licenses.identity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class BukkitIdentityProvider implements IdentityProvider {

    @Override
    public UUID getUUID(String name) {
        for (OfflinePlayer player : Bukkit.getOfflinePlayers()) {
            if (name.equalsIgnoreCase(player.getName())) return player.getUniqueId();
        }
        return null;
    }

    @Override
    public String getName(UUID uuid) {
        for (OfflinePlayer player : Bukkit.getOfflinePlayers()) {
            if (uuid.equals(player.getUniqueId())) return player.getName();
        }
        return null;
    }
}
