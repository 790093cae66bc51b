/*
 * Custom Bukkit event carrying the player, the ShopGui involved and the item that was clicked.
 * Bukkit requires each event class to have its own static HandlerList, returned by both
 * getHandlers and the static getHandlerList, so that listeners can register for this event.
 */
package de.solvorix.licenses.events;

import de.solvorix.licenses.gui.ShopGui;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class GuiClickEvent extends Event {

    /**
     * One list shared by every instance; registration and dispatch both go through it.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final ShopGui shopGui;
    private final ItemStack clickedItem;

    public GuiClickEvent(Player player, ShopGui shopGui, ItemStack clickedItem) {
        this.player = player;
        this.shopGui = shopGui;
        this.clickedItem = clickedItem;
    }

    public Player getPlayer() {
        return this.player;
    }

    public ShopGui getShopGui() {
        return this.shopGui;
    }

    public ItemStack getClickedItem() {
        return this.clickedItem;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
