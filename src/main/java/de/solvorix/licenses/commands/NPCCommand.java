/*
 * Handles a player-only command that creates a Citizens NPC bound to a shop. The first argument
 * names the NPC and the second is a shop key, which must be known to the shop manager. That key is
 * stored persistently on the NPC under LICENSES_SHOP_NPC, so the binding outlives restarts.
 */
package de.solvorix.licenses.commands;

import de.solvorix.licenses.LicensesPlugin;

import java.util.HashMap;
import java.util.Map;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class NPCCommand implements CommandExecutor {

	private LicensesPlugin plugin;

	public NPCCommand(LicensesPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage("This is a player-only command");
			return true;
		}
		// Returning false makes Bukkit show the command's usage text, and this argument count
		// check runs before the permission check.
		if(args.length != 2) return false;
		Player p = (Player) sender;
		if (!p.hasPermission("licenses.npc.create")) {
			p.sendMessage(plugin.getLang().getMessage("No-Permission", true));
			return true;
		}
		// For an unknown shop, the reply fills the shop placeholder with the given key and no NPC
		// is created.
		if (plugin.getShopManager().getShop(args[1]) == null) {
			Map<String, String> placeholders = new HashMap<>();
			placeholders.put("shop", args[1]);
			p.sendMessage(plugin.getLang().getMessage("Shop-Not-Existing", true, placeholders));
			return true;
		}
		NPC npc = CitizensAPI.getNPCRegistry().createNPC(EntityType.PLAYER, args[0]);
		npc.data().setPersistent("LICENSES_SHOP_NPC", args[1]);
		// The NPC appears at the sender's current location.
		npc.spawn(p.getLocation());
		p.sendMessage(plugin.getLang().getMessage("NPC-Created", true));
		return true;
	}

}
