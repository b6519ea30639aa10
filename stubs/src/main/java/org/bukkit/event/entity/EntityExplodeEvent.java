// Stand-in for the Bukkit API and server: an entity explodes.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityExplodeEvent extends Event {
    private final Entity entity;

    public EntityExplodeEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    // No other plug-in runs in the stand-in host, so nothing cancels an event.
    public boolean isCancelled() {
        return false;
    }
}
