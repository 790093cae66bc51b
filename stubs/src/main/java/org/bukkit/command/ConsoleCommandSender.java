// Stand-in for the Bukkit API's ConsoleCommandSender: the server console, which holds every permission.
package org.bukkit.command;

import org.bukkit.StandInServer;

public class ConsoleCommandSender implements CommandSender {
    @Override
    public void sendMessage(String message) {
        StandInServer.print(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}
