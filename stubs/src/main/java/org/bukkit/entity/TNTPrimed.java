// Stand-in for the Bukkit API and server: lit TNT.
package org.bukkit.entity;

import org.bukkit.Location;

public class TNTPrimed extends Entity {
    public TNTPrimed(Location location) {
        super(location);
    }
}
