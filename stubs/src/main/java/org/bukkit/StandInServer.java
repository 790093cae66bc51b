// Stand-in Minecraft server, the start: it registers the Vault and Citizens stand-ins, enables the plug-in that
// plugin.yml on the classpath names, in the working directory, and reads console lines as a server console does.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.citizensnpcs.api.npc.NPC;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class StandInServer {
    private static final String USAGE = "Console lines: /<command> ... | <player>: /<command> ... | <player>: click <slot> | "
            + "<player>: rightclick <npc id> | <player>: close | eco give <player> <amount> | perm <player> <permission> | stop";
    private static final Map<String, Player> players = new ConcurrentHashMap<>();
    private static JavaPlugin plugin;

    private StandInServer() {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        start();
        print(USAGE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (!line.isBlank()) {
                console(line);
            }
        }
        stop();
    }

    public static void start() throws Exception {
        Bukkit.getServicesManager().register(Economy.class, new Economy());
        Bukkit.getServicesManager().register(Permission.class, new Permission());
        CitizensAPI.getNPCRegistry().load();
        YamlConfiguration description = YamlConfiguration.loadConfiguration(new InputStreamReader(
                StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        print("Enabling " + description.getString("name") + " v" + description.getString("version"));
        plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        Bukkit.getScheduler().callOnServerThread(() -> {
            plugin.onEnable();
            return null;
        });
    }

    public static void stop() throws Exception {
        Bukkit.getScheduler().callOnServerThread(() -> {
            plugin.onDisable();
            return null;
        });
        CitizensAPI.getNPCRegistry().save();
        Bukkit.getScheduler().shutdown();
    }

    /** Runs one console line on the server thread and returns when it has. */
    public static void console(String line) throws Exception {
        Bukkit.getScheduler().callOnServerThread(() -> {
            try {
                handle(line.trim());
            } catch (RuntimeException e) {
                print("Cannot run '" + line + "': " + e);
            }
            return null;
        });
    }

    private static void handle(String line) {
        int colon = line.indexOf(": ");
        String action = colon > 0 ? line.substring(colon + 2).trim() : line;
        String[] words = action.split(" +");
        if (line.startsWith("/")) {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), line.substring(1));
        } else if (colon > 0) {
            Player player = getPlayer(line.substring(0, colon));
            if (words[0].startsWith("/")) {
                Bukkit.dispatchCommand(player, action.substring(1));
            } else if (words.length == 2 && words[0].equals("click")) {
                player.click(Integer.parseInt(words[1]));
            } else if (words.length == 2 && words[0].equals("rightclick")) {
                NPC npc = CitizensAPI.getNPCRegistry().getById(Integer.parseInt(words[1]));
                if (npc == null) {
                    print("There is no NPC with id " + words[1]);
                } else {
                    Bukkit.getPluginManager().callEvent(new NPCRightClickEvent(npc, player));
                }
            } else if (words.length == 1 && words[0].equals("close")) {
                player.closeInventory();
            } else {
                print(USAGE);
            }
        } else if (words.length == 4 && words[0].equals("eco") && words[1].equals("give")) {
            Player player = getPlayer(words[2]);
            double balance = Bukkit.getServicesManager().load(Economy.class).depositPlayer(player, Double.parseDouble(words[3])).balance;
            print(player.getName() + " has " + balance + " now");
        } else if (words.length == 3 && words[0].equals("perm")) {
            Bukkit.getServicesManager().load(Permission.class).playerAdd(getPlayer(words[1]), words[2]);
            print(words[1] + " has " + words[2] + " now");
        } else {
            print(USAGE);
        }
    }

    /** The player of that name; one not seen before joins. */
    public static Player getPlayer(String name) {
        // Naming a player here makes them join, so a mistyped name adds a new player, unlike a
        // real server, where players join only by connecting.
        return players.computeIfAbsent(name, key -> {
            print(key + " joined the game");
            return new Player(key);
        });
    }

    static Collection<Player> getPlayers() {
        return players.values();
    }

    static JavaPlugin getPlugin() {
        return plugin;
    }

    /** Prints a line of the server log, without colour codes. */
    public static void print(String line) {
        System.out.println(line.replaceAll("\u00a7.", ""));
    }
}
