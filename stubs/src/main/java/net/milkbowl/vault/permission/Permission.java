// Stand-in for Vault's Permission, with the permissions plug-in behind it: grants and removes a player's permissions.
package net.milkbowl.vault.permission;

import org.bukkit.entity.Player;

public class Permission {
    public boolean playerAdd(Player player, String permission) {
        player.addPermission(permission);
        return true;
    }

    public boolean playerRemove(Player player, String permission) {
        player.removePermission(permission);
        return true;
    }
}
