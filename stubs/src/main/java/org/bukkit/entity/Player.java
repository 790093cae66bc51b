// Stand-in for the Bukkit API's Player: a player of the stand-in server, with an offline-mode UUID,
// the permissions granted to it, its metadata, the messages it was sent and the inventory it has open.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.StandInServer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public class Player implements HumanEntity, OfflinePlayer, CommandSender {
    private final String name;
    private final UUID uniqueId;
    private final Set<String> permissions = ConcurrentHashMap.newKeySet();
    private final Map<String, List<MetadataValue>> metadata = new ConcurrentHashMap<>();
    private final List<String> messages = new CopyOnWriteArrayList<>();
    private volatile InventoryView openInventory;

    public Player(String name) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        StandInServer.print("[" + name + "] " + message);
    }

    /** What the player was sent, oldest first. */
    public List<String> getMessages() {
        return messages;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only added nodes count in this stub; Bukkit also grants permissions through their
        // defaults and op status.
        return permissions.contains(permission);
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    public void removePermission(String permission) {
        permissions.remove(permission);
    }

    public Location getLocation() {
        // A fresh default Location on every call here, not the player's position as in Bukkit.
        return new Location();
    }

    public boolean hasMetadata(String key) {
        return !getMetadata(key).isEmpty();
    }

    public List<MetadataValue> getMetadata(String key) {
        return metadata.getOrDefault(key, List.of());
    }

    public void setMetadata(String key, MetadataValue value) {
        removeMetadata(key, value.getOwningPlugin());
        metadata.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(value);
    }

    public void removeMetadata(String key, Plugin owningPlugin) {
        List<MetadataValue> values = metadata.get(key);
        if (values != null) {
            values.removeIf(value -> value.getOwningPlugin() == owningPlugin);
        }
    }

    public InventoryView getOpenInventory() {
        return openInventory;
    }

    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        openInventory = new InventoryView(this, inventory);
        StandInServer.print("[" + name + "] opened '" + openInventory.getTitle() + "':");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            StandInServer.print("  " + slot + ": " + (inventory.getItem(slot) == null ? "-" : inventory.getItem(slot)));
        }
        Bukkit.getPluginManager().callEvent(new InventoryOpenEvent(openInventory));
        return openInventory;
    }

    public void closeInventory() {
        InventoryView view = openInventory;
        if (view != null) {
            openInventory = null;
            StandInServer.print("[" + name + "] closed '" + view.getTitle() + "'");
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
        }
    }

    /** The client refreshes its view of the inventory; the stand-in has no client to refresh. */
    public void updateInventory() {
    }

    /** A click on a slot of the open inventory, as the client reports it. */
    public void click(int slot) {
        if (openInventory == null) {
            StandInServer.print(name + " has no inventory open");
            return;
        }
        Bukkit.getPluginManager().callEvent(new InventoryClickEvent(openInventory, slot));
    }
}
