// Stand-in for the Bukkit API's InventoryClickEvent: a click on one slot of the open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
    private final int slot;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int slot) {
        super(view);
        this.slot = slot;
    }

    public HumanEntity getWhoClicked() {
        return getView().getPlayer();
    }

    public ItemStack getCurrentItem() {
        // Only top-inventory slots count here; Bukkit's raw slots also reach the player's
        // inventory.
        return slot >= 0 && slot < getInventory().getSize() ? getInventory().getItem(slot) : null;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
