/*
 * Opens a shop GUI when a player right-clicks a Citizens NPC whose data carries a shop name, first
 * checking the player's permission and reporting a missing permission or shop through language
 * messages.
 */
package de.solvorix.licenses.listeners;

import de.solvorix.licenses.LicensesPlugin;
import de.solvorix.licenses.gui.ShopGui;

import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class NPCListener implements Listener {

    private LicensesPlugin plugin;

    public NPCListener(LicensesPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onNPCClick(NPCRightClickEvent e) {

        NPC npc = e.getNPC();
        Player p = e.getClicker();

        // Untagged NPCs return before the permission check, so their clickers get no message.
        if (!npc.data().has("LICENSES_SHOP_NPC")) {
            return;
        }

        if (!p.hasPermission("licenses.npc.use")) {
            p.sendMessage(plugin.getLang().getMessage("No-Permission", true));
            return;
        }

        String shopName = npc.data().get("LICENSES_SHOP_NPC");
        ShopGui shop = plugin.getShopManager().getShop(shopName);

        // A null lookup is reported to the player instead of opening anything.
        if (shop == null) {
            p.sendMessage(plugin.getLang().getMessage("Shop-Not-Existing-Anymore", true));
            return;
        }

        shop.openGui(p);
    }

}
