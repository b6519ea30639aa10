// Stand-in for the Bukkit API and server: what the plug-in manager hands to event handlers.
package org.bukkit.event;

public abstract class Event {
}
