// Stand-in for Vault's Economy, with the economy plug-in behind it: keeps each player's balance.
package net.milkbowl.vault.economy;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.OfflinePlayer;

public class Economy {
    private final Map<UUID, Double> balances = new ConcurrentHashMap<>();

    /**
     * Fixed in this stub; Vault asks the economy plug-in for its currency name.
     */
    public String currencyNamePlural() {
        return "Dollars";
    }

    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }

    public boolean has(OfflinePlayer player, double amount) {
        return getBalance(player) >= amount;
    }

    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        synchronized (balances) {
            if (!has(player, amount)) {
                return new EconomyResponse(0, getBalance(player), false);
            }
            return depositPlayer(player, -amount);
        }
    }

    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        return new EconomyResponse(amount, balances.merge(player.getUniqueId(), amount, Double::sum), true);
    }
}
