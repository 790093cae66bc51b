// Stand-in for the Bukkit API's Inventory: a titled row of slots.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

public class Inventory {
    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    String getTitle() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    public void clear() {
        Arrays.fill(items, null);
    }

    /** Puts each item into the first empty slot; returns those that found none, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        return move(add, null);
    }

    /** Takes each item out of the first slot holding an equal one; returns those not found, by argument index. */
    public HashMap<Integer, ItemStack> removeItem(ItemStack... remove) {
        return move(remove, remove);
    }

    private HashMap<Integer, ItemStack> move(ItemStack[] given, ItemStack[] wanted) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < given.length; i++) {
            int slot = Arrays.asList(items).indexOf(wanted == null ? null : wanted[i]);
            if (slot < 0) {
                left.put(i, given[i]);
            } else {
                items[slot] = wanted == null ? given[i] : null;
            }
        }
        return left;
    }
}
