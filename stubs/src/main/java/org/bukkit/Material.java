// Stand-in for the Bukkit API's Material: the item types that the example files use.
package org.bukkit;

public enum Material {
    AIR, PAPER, FISHING_ROD, IRON_PICKAXE, GRAY_STAINED_GLASS_PANE
}
