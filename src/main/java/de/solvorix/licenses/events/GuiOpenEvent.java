/*
 * Custom Bukkit event for a player and the ShopGui being opened. Like the click event, it keeps
 * its own static HandlerList and exposes it through both getHandlers and getHandlerList, as
 * Bukkit's event system requires.
 */
package de.solvorix.licenses.events;

import de.solvorix.licenses.gui.ShopGui;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class GuiOpenEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final ShopGui shopGui;

    public GuiOpenEvent(Player player, ShopGui shopGui) {
        this.player = player;
        this.shopGui = shopGui;
    }

    public Player getPlayer() {
        return this.player;
    }

    public ShopGui getShopGui() {
        return this.shopGui;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
