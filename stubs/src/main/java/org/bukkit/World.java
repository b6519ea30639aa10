// Stand-in for the Bukkit API and server: a world of blocks by coordinates and of entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.TNTPrimed;

public class World {
    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    // A block that was never set is AIR.
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block(this, x, y, z));
    }

    public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity)) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public TNTPrimed spawnTNT(Location location) {
        TNTPrimed tnt = new TNTPrimed(location);
        entities.add(tnt);
        return tnt;
    }

    // Logs the explosion's place and power; no blocks break.
    public boolean createExplosion(Location location, float power) {
        Logger.getLogger(World.class.getName()).info("Explosion of power " + power + " at "
            + location.getBlockX() + "," + location.getBlockY() + "," + location.getBlockZ() + " in " + name);
        return true;
    }
}
