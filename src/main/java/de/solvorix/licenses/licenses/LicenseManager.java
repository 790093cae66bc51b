/*
 * Loads the license definitions once at construction and answers per-player ownership questions by
 * delegating to the database. For category counts it filters the stored identifiers against the
 * loaded definitions. It also keeps a short-lived give-up queue that maps a player to the license
 * they were prompted to give up, and each entry expires after a configured timeout.
 */
package de.solvorix.licenses.licenses;

import de.solvorix.licenses.LicensesPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;

public class LicenseManager {

    private LicensesPlugin plugin;
    private Map<String, License> licenses;
    private Map<UUID, License> giveUpQueue;

    public LicenseManager(LicensesPlugin plugin) {
        this.plugin = plugin;
        // Licenses are built against the category map, so the category manager must be loaded
        // before this manager is constructed.
        this.licenses = this.plugin.getFileManager().getLicensesAsMap(
                LicensesPlugin.getCategoryManager().getCategoriesAsMap()
        );
        // A concurrent map, because entries are removed from an asynchronous scheduler task while
        // other threads read and write it.
        this.giveUpQueue = new ConcurrentHashMap<>();

        this.plugin.getLogger().info("Loaded " + licenses.size() + (licenses.size() == 1 ? " license." : " licenses."));
    }

    public Map<String, License> getLicensesAsMap() {
        return licenses;
    }

    public List<License> getLicensesAsList() {
        return new ArrayList<>(licenses.values());
    }

    public void addPlayerLicense(UUID uuid, String license) {
        LicensesPlugin.getDB().addSale(uuid, license);
    }

    public void removePlayerLicense(UUID uuid, String license) {
        LicensesPlugin.getDB().removeLicense(uuid, license);
    }

    public void setPlayerLicenses(UUID uuid, List<String> pLicenses) {
        LicensesPlugin.getDB().addSales(uuid, pLicenses);
    }

    public boolean hasPlayerLicense(UUID uuid, String identifier) {
        return LicensesPlugin.getDB().hasLicense(uuid, identifier);
    }

    public List<String> getPlayerLicenses(UUID uuid) {
        return LicensesPlugin.getDB().getLicenses(uuid);
    }

    public List<License> getPlayerLicensesByCategory(UUID uuid, String category) {

        // Stored identifiers that match no loaded license are ignored, since only the defined
        // licenses are iterated.
        List<String> pLicenses = LicensesPlugin.getDB().getLicenses(uuid);
        List<License> catLicenses = new ArrayList<>();

        for (License l : licenses.values()) {
            if (pLicenses.contains(l.getIdentifier()) && category.equals(l.getCategory().getIdentifier())) {
                catLicenses.add(l);
            }
        }

        return catLicenses;
    }

    public Map<UUID, License> getGiveUpQueue() {
        return giveUpQueue;
    }

    public License getGiveUp(UUID uuid) {
        return giveUpQueue.get(uuid);
    }

    public void setGiveUp(UUID uuid, License license) {
        // Overwrites any pending entry for the player; each call schedules its own removal task.
        giveUpQueue.put(uuid, license);

        // Delay is in server ticks (20 per second)
        Bukkit.getScheduler().runTaskLaterAsynchronously(plugin, () -> {
            // Runs once the timeout has passed; for example, a Giveup-Prompt-Timeout-Secs of 30
            // gives 600 ticks after this call.
            giveUpQueue.remove(uuid);
        }, plugin.getConfig().getInt("Giveup-Prompt-Timeout-Secs")
                * 20);
    }

    public void unsetGiveUp(UUID uuid) {
        giveUpQueue.remove(uuid);
    }

    public boolean isGiveUpQueued(UUID uuid) {
        return giveUpQueue.containsKey(uuid);
    }
}
