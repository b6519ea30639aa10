// Stand-in for the Bukkit API and server: whoever sent a command.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
