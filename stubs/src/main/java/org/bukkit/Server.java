// Stand-in for the Bukkit API and server: the worlds, the plug-in manager, the scheduler and the tick.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final List<World> worlds = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    public Server(String... worldNames) {
        for (String name : worldNames) {
            worlds.add(new World(name));
        }
        Bukkit.setServer(this);
    }

    public World getWorld(String name) {
        for (World world : worlds) {
            if (world.getName().equals(name)) {
                return world;
            }
        }
        return null;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    // One server tick: every entity ages a tick, then the tasks that have come due run.
    public void tick() {
        for (World world : worlds) {
            for (Entity entity : world.getEntitiesByClass(Entity.class)) {
                entity.setTicksLived(entity.getTicksLived() + 1);
            }
        }
        scheduler.tick();
    }
}
