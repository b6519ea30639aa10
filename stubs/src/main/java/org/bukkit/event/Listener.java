// Stand-in for the Bukkit API and server: a class whose @EventHandler methods handle events.
package org.bukkit.event;

public interface Listener {
}
