/*
 * Handles the player-facing license command. With no arguments it lists the sender's own licenses,
 * "check <name>" lists another player's licenses, and "accept" or "deny" resolves a give-up
 * request queued for the sender. Permission checks and the queued give-up lookup run on the
 * calling thread, while the license lookups, database work and most replies run as tasks on the
 * plugin's executor. License state is read and changed through the plugin's static license manager
 * and database accessors.
 */
package de.solvorix.licenses.commands;

import de.solvorix.licenses.LicensesPlugin;
import de.solvorix.licenses.licenses.License;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LicenseCommand implements CommandExecutor {

	private LicensesPlugin plugin;

	public LicenseCommand(LicensesPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Non-player senders get no reply, and returning true keeps Bukkit from showing usage
		// text.
		if(!(sender instanceof Player)) return true;
		Player player = (Player) sender;
		// Accept and deny need no permission; they act only on a give-up already queued for this
		// player.
		if(args.length == 1 && (args[0].equalsIgnoreCase("accept") || args[0].equalsIgnoreCase("deny"))) {
			License queuedLicense = LicensesPlugin.getLicenseManager().getGiveUp(player.getUniqueId());
			if(queuedLicense == null) {
				player.sendMessage(plugin.getLang().getMessage("Not-Give-Up-Queued", true));
				return true;
			}
			plugin.getExecutor().execute(() -> {
				if(args[0].equalsIgnoreCase("accept")) {
					// The license's own give-up runs first, then the cached entry and database row
					// are removed, and only then is the queue entry cleared, so if an earlier step
					// throws, the request stays queued.
					queuedLicense.giveUp(player);
					LicensesPlugin.getLicenseManager().removePlayerLicense(player.getUniqueId(), queuedLicense.getIdentifier());
					LicensesPlugin.getDB().removeLicense(player.getUniqueId(), queuedLicense.getIdentifier());
					LicensesPlugin.getLicenseManager().unsetGiveUp(player.getUniqueId());
					player.sendMessage(plugin.getLang().getMessage("Accept-Give-Up", true));
					return;
				}
				if(args[0].equalsIgnoreCase("deny")) {
					LicensesPlugin.getLicenseManager().unsetGiveUp(player.getUniqueId());
					player.sendMessage(plugin.getLang().getMessage("Deny-Give-Up", true));
					return;
				}
			});
			return true;
		}
		if(args.length == 0) {
			if(!player.hasPermission("licenses.check")) {
				player.sendMessage(plugin.getLang().getMessage("No-Permission", true));
				return true;
			}
			plugin.getExecutor().execute(() -> {
				// The sender's own list comes only from the manager with no database fallback,
				// unlike the check branch.
				List<String> licenses = LicensesPlugin.getLicenseManager().getPlayerLicenses(player.getUniqueId());
				if(licenses.size() == 0) {
					player.sendMessage(plugin.getLang().getMessage("No-Licenses", true));
					return;
				}
				Map<String, String> placeholders = new HashMap<>();
				// For example, ["a", "b"] becomes the licenses placeholder value "a, b".
				placeholders.put("licenses", String.join(", ", licenses));
				player.sendMessage(plugin.getLang().getMessage("List-Licenses", true, placeholders));
			});
			return true;
		} else if(args.length == 2 && args[0].equalsIgnoreCase("check")) {
			if(!player.hasPermission("licenses.check.others")) {
				player.sendMessage(plugin.getLang().getMessage("No-Permission", true));
				return true;
			}
			plugin.getExecutor().execute(() -> {
				player.sendMessage(plugin.getLang().getMessage("Database-Lookup", true));
				// The name is resolved to a UUID inside the task; null is answered with
				// Player-Not-Existing.
				UUID targetUUID = plugin.getIdentityProvider().getUUID(args[1]);
				if(targetUUID != null) {
					List<String> targetLicenses = LicensesPlugin.getLicenseManager().getPlayerLicenses(targetUUID);
					// A null list from the manager falls back to reading the licenses from the
					// database.
					if(targetLicenses == null) targetLicenses = LicensesPlugin.getDB().getLicenses(targetUUID);
					if(targetLicenses.size() == 0) {
						Map<String, String> placeholders = new HashMap<>();
						placeholders.put("player", args[1]);
						player.sendMessage(plugin.getLang().getMessage("No-Licenses-Others", true, placeholders));
					} else {
						Map<String, String> placeholders = new HashMap<>();
						placeholders.put("player", args[1]);
						placeholders.put("licenses", String.join(", ", targetLicenses));
						player.sendMessage(plugin.getLang().getMessage("List-Licenses-Others", true, placeholders));
					}
				} else {
					Map<String, String> placeholders = new HashMap<>();
					placeholders.put("player", args[1]);
					player.sendMessage(plugin.getLang().getMessage("Player-Not-Existing", true, placeholders));
				}
			});
		}
		// Any other argument shape also returns true without sending a message, so no usage text
		// appears.
		return true;
	}
}
