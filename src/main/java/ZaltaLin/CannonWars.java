/*
 * Turns TNT that has flown a long way into an underwater blast, clearing liquid around where it
 * lands. When the plugin is enabled it reads its settings from a text file, or writes a default
 * file if none exists. Three event handlers record primed TNT as it appears: TNT lit with flint
 * and steel, TNT near a redstone change, and, when enabled, TNT fired from a dispenser. Each
 * schedules a short delayed task that finds the new entity and stores its id and starting location
 * in a shared list. When a recorded TNT explodes, onExplode compares where it landed with where it
 * started and removes the entry.
 */
package ZaltaLin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The class is both the plugin and its own event listener; onEnable registers it with itself.
 */
public final class CannonWars extends JavaPlugin implements Listener {

    // True by default, false if disabled by an operator
    boolean waterTNT = true;

    // Whether TNT launched from dispensers is tracked
    boolean useDispensers = false;

    // Radius to clear water blocks
    int waterRadius = 6;

    /**
     * Entries are appended by the delayed tasks and removed in onExplode. Each is scheduled with
     * scheduleSyncDelayedTask or runs as an event handler, so all access happens on the server's
     * main thread.
     */
    private ArrayList<TNTData> tnt = new ArrayList<TNTData>();

    public void onEnable() {

        BufferedReader reader = null;

        try {
            // The path is relative to the server's working directory.
            reader = new BufferedReader(new FileReader("./plugins/Evil Plugins/water-tnt.txt"));
        } catch (FileNotFoundException ex) {

            // When the file is missing, this start keeps the field defaults, because reader stays
            // null and the parsing block below is skipped. The file written here is only read on
            // later starts.
            File dir = new File("./plugins/Evil Plugins");
            if (!dir.exists()) {
                dir.mkdir();
                getLogger().info("Directory Created!");
            }


            File conf = new File("./plugins/Evil Plugins/water-tnt.txt");
            try {
                conf.createNewFile();
                // The writer sits in try-with-resources, so it is closed before the catch below
                // runs.
                try (BufferedWriter writer = new BufferedWriter(new FileWriter(conf))) {
                    writer.write("waterTNT: true\n" +
                                 "Use Dispensers: false\n" +
                                 "Water-Blast-Radius: 6");
                }
            } catch (IOException ex2) {
                getLogger().info(ex2.toString());
            }

        }

        if (reader != null) {
            String file = "";
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    // Blank lines and lines starting with # or // are dropped before parsing.
                    if (line != null && !line.equals("") && !line.startsWith("#") && !line.startsWith("//")) {
                        file += line + "\n";
                    }
                }
                reader.close();
            } catch (IOException ex) {
                getLogger().info(ex.getMessage());
            }

            // Lowercasing and stripping spaces turns "Water-Blast-Radius: 6" into
            // "water-blast-radius:6" and "Use Dispensers: false" into "usedispensers:false". Keys
            // are then matched by substring, so the order of lines does not matter, but a later
            // matching line overrides an earlier one.
            String[] settings = file.toLowerCase().replace(" ", "").split("\n");
            for (String setting: settings) {
                // Any value that does not contain "true" turns the option off, including a
                // misspelled or empty value.
                if (setting.contains("watertnt:")) {
                    if (setting.contains("true")) {
                        this.waterTNT = true;
                    } else {
                        this.waterTNT = false;
                    }
                }
                // Both the singular and the plural key are accepted. The default file's
                // "usedispensers:" matches the plural form.
                if (setting.contains("dispenser:") || setting.contains("dispensers:")) {
                    if (setting.contains("true")) {
                        this.useDispensers = true;
                    } else {
                        this.useDispensers = false;
                    }
                }
                // Any line whose key ends in "radius" matches. "water-blast-radius:6" splits on
                // ":" into ["water-blast-radius", "6"], which gives 6.
                if (setting.contains("radius:")) {
                    try {
                        // A value that is empty or not a whole number leaves the previous radius in place.
                        this.waterRadius = Integer.parseInt(setting.split(":")[1]);
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException ex) {
                        // Keep the current radius
                    }

                }
            }
        }

        getServer().getPluginManager().registerEvents(this, this);
    }
    

    public void onDisable() {
        
    }
    
    @EventHandler
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        
        // Only the h2oTNT command is handled here. Any other command name falls through and
        // returns false.
        if (cmd.getName().equalsIgnoreCase("h2oTNT")) {
            
            /*
             * Default mode; Toggles the aqua-tnt between true and false
             */
            if (args.length == 0) {
                // With no arguments the setting flips and the new state is reported.
                if (!waterTNT) {
                    waterTNT = true;
                    sender.sendMessage("Aqua-TNT Enabled");
                } else if (waterTNT) {
                    waterTNT = false;
                    sender.sendMessage("Aqua-TNT Disabled");
                }
                return true;
            }
            
            /*
             * Sets the aqua-tnt to true
             */
            if (args[0].equalsIgnoreCase("on")&&!waterTNT) {
                waterTNT = true;
                sender.sendMessage("Aqua-TNT Enabled");
            }
            
            /*
             * Sets the aqua-tnt to false
             */
            else if (args[0].equalsIgnoreCase("off")&&waterTNT) {
                waterTNT = false;
                sender.sendMessage("Aqua-TNT Disabled");
            }
            return true;
        }
        return false;
    }

    
    /**
     * The handler runs at MONITOR priority and returns early on a cancelled event, so it only
     * records ignitions that other handlers let through.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerInteractBlock(final PlayerInteractEvent event) {
        // Check to see if the option is enabled
        if (!waterTNT) return;

        if (event.isCancelled()) return;

        // Make sure that we're right-clicking TNT with flint 'n' steel
        try {
            // getItem() is null when the hand is empty. The resulting NullPointerException is
            // caught, and that case counts as not using flint and steel.
            if (event.getItem().getType() == Material.FLINT_AND_STEEL &&
                    event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            } else return;
        } catch (NullPointerException ex) {
            // event.getItem() was null
            return;
        }

        // If we're clicking TNT with flint and steel, store the primed TNT at that block
        if (event.getClickedBlock().getType() == Material.TNT) {
            // The lookup waits 2 ticks, giving the primed entity time to appear in the world
            // before every TNTPrimed in that world is scanned.
            Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Thread() {
                @Override
                public void run() {
                    final TNTPrimed[] worldtnt = event.getClickedBlock().getWorld()
                        .getEntitiesByClass(TNTPrimed.class)
                        .toArray(new TNTPrimed[0]);
                    if (worldtnt.length > 0) {

                        //Audit how much TNT was lit and add it to the array list
                        for (TNTPrimed tntEntity: worldtnt) {
                            int x = tntEntity.getLocation().getBlockX();
                            int y = tntEntity.getLocation().getBlockY();
                            int z = tntEntity.getLocation().getBlockZ();
                            // A match needs the same block coordinates as the clicked block and an
                            // age under 5 ticks. The age check keeps older TNT that happens to
                            // pass through that block from being recorded.
                            if (x == event.getClickedBlock().getX() &&
                                y == event.getClickedBlock().getY() &&
                                z == event.getClickedBlock().getZ() &&
                                tntEntity.getTicksLived() < 5) {
                                    // The list is checked by UUID first, so a second pass over the
                                    // same entity does not add it twice.
                                    boolean newTNT = true;
                                    for (TNTData tntData: tnt) {
                                        if (tntData.id.equals(tntEntity.getUniqueId().toString())) {
                                            newTNT = false;
                                            break;
                                        }
                                    }
                                    if (newTNT)
                                        tnt.add(new TNTData(tntEntity.getUniqueId().toString(), tntEntity.getLocation()));
                            }
                        }
                    }
                }
            }, 2L);
        }
    }

    @EventHandler
    public void onBlockRedstoneEvent(final BlockRedstoneEvent event) {
        // Check to see if the option is enabled
        if (!waterTNT) return;

        // Check to see if the redstone change happened near TNT
        int x = event.getBlock().getX();
        int y = event.getBlock().getY();
        int z = event.getBlock().getZ();

        World w = event.getBlock().getWorld();

        // The offsets cover x and z from -2 to 1 and y from -2 to 0. That is a 4 by 4 by 3 box of
        // 48 blocks, skewed toward negative coordinates and never above the redstone block.
        for (int addx = -2; addx < 2; addx++) {
            for (int addz = -2; addz < 2; addz++) {
                for (int addy = -2; addy < 1; addy++) {
                    if (w.getBlockAt(x+addx, y+addy, z+addz).getType() == Material.TNT) {
                        // One task is scheduled for each TNT block found in the box, so several
                        // nearby TNT blocks lead to repeated scans. The UUID check below keeps
                        // duplicate entries out.
                        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Thread() {
                            @Override
                            public void run() {
                                TNTPrimed[] worldtnt = event.getBlock().getWorld()
                                    .getEntitiesByClass(TNTPrimed.class)
                                    .toArray(new TNTPrimed[0]);
                                if (worldtnt.length > 0) {
                                    for (TNTPrimed tntEntity: worldtnt) {
                                        // Closeness is measured from the redstone block, not from
                                        // the TNT block that was found. Any primed TNT within 2
                                        // blocks on every axis of that block and under 5 ticks old
                                        // is recorded.
                                        if (isCloseTo(tntEntity.getLocation(), event.getBlock().getLocation()) &&
                                                tntEntity.getTicksLived() < 5) {
                                                    boolean newTNT = true;
                                                    for (TNTData tntData: tnt) {
                                                        if (tntData.id.equals(tntEntity.getUniqueId().toString())) {
                                                            newTNT = false;
                                                            break;
                                                        }
                                                    }
                                                    if (newTNT)
                                                        tnt.add(new TNTData(tntEntity.getUniqueId().toString(), tntEntity.getLocation()));
                                        }
                                    }
                                }
                            }
                        }, 2l);
                    }
                }
            }
        }
    }
    
    @EventHandler(priority=EventPriority.HIGH)
    public void onDispenseEvent(final BlockDispenseEvent event) {
        // Dispenser tracking needs both the main setting and the dispenser setting to be on.
        if (!waterTNT || !useDispensers) return;
        
        if (event.isCancelled()) return;

        // Make sure we're dispensing TNT from a dispenser
        if (event.getBlock().getType() == Material.DISPENSER && event.getItem().getType() == Material.TNT) {
        } else return;

        // This lookup waits 1 tick, shorter than the other handlers.
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Thread() {
            @Override
            public void run() {
                final TNTPrimed[] worldtnt = event.getBlock().getWorld()
                    .getEntitiesByClass(TNTPrimed.class)
                    .toArray(new TNTPrimed[0]);
                if (worldtnt.length > 0) {
                    BlockFace face = null;
                    // The dispenser's data value picks the facing named in each comment. Values
                    // outside 0x8 to 0xD are logged, leave face null and end the task.
                    if (event.getBlock().getData() == 0x8 /* DOWN */) {
                        face = BlockFace.DOWN;
                    }
                    if (event.getBlock().getData() == 0x9 /* UP */) {
                        face = BlockFace.UP;
                    }
                    if (event.getBlock().getData() == 0xA /* NORTH */) {
                        face = BlockFace.NORTH;
                    }
                    if (event.getBlock().getData() == 0xB /* SOUTH */) {
                        face = BlockFace.SOUTH;
                    }
                    if (event.getBlock().getData() == 0xC /* WEST */) {
                        face = BlockFace.WEST;
                    }
                    if (event.getBlock().getData() == 0xD /* EAST */) {
                        face = BlockFace.EAST;
                    }
                    if (event.getBlock().getData() < 0x8 || event.getBlock().getData() > 0xD) getLogger()
                        .info("New Direction: " + event.getBlock().getData());
                    if (face == null) {
                        return;
                    }
                    // TNT is looked for in the block next to the dispenser in the direction it
                    // faces.
                    Block target = event.getBlock().getRelative(face);
                    int x = target.getX();
                    int y = target.getY();
                    int z = target.getZ();

                    for (TNTPrimed tntEntity: worldtnt) {
                        // Matching TNT must be under 3 ticks old. There is no UUID check here;
                        // duplicates are cleared by the removal loop in onExplode.
                        if (tntEntity.getLocation().getBlockX() == x &&
                            tntEntity.getLocation().getBlockY() == y &&
                            tntEntity.getLocation().getBlockZ() == z &&
                            tntEntity.getTicksLived() < 3) {

                                tnt.add(new TNTData(tntEntity.getUniqueId().toString(), tntEntity.getLocation()));
                        }
                    }
                }
            }
        }, 1L);

    }
    
    @EventHandler(priority=EventPriority.HIGHEST)
    public void onExplode(EntityExplodeEvent event) {
        // Cancelled explosions are ignored, so their entries stay in the list.
        if (event == null || event.isCancelled()) return;

        if (event.getEntity() instanceof TNTPrimed && waterTNT) {
            TNTPrimed ammo = (TNTPrimed) event.getEntity();
            for (int i = 0; i < tnt.size(); i++) {
                if (tnt.get(i).id.equals(ammo.getUniqueId().toString())) {
                    // The effect needs movement of more than 10 blocks in x or z, or more than 30
                    // in y. TNT recorded at (0, 64, 0) that explodes at (11, 64, 0) qualifies, but
                    // one that explodes at (10, 40, 10) does not.
                    if (Math.abs(tnt.get(i).location.getBlockX() - ammo.getLocation().getBlockX()) > 10 ||
                        Math.abs(tnt.get(i).location.getBlockZ() - ammo.getLocation().getBlockZ()) > 10 ||
                        Math.abs(tnt.get(i).location.getBlockY() - ammo.getLocation().getBlockY()) > 30) {
                        getLogger().info("Long-Range TNT Effect");
                        Block block = ammo.getLocation().getBlock();
                        // The effect only runs if the block at the explosion point is itself a
                        // liquid. Otherwise nothing is cleared, but the entry is still removed.
                        if (block.isLiquid()) {
                            block.breakNaturally();
                            // The world is looked up again by the name of the TNT's world.
                            World world = this.getServer().getWorld(ammo.getWorld().getName());
                            int x = block.getX();
                            int y = block.getY();
                            int z = block.getZ();

                            // Every block in a cube of side 2 × waterRadius + 1 is checked. The
                            // default radius of 6 gives 13 × 13 × 13 = 2197 blocks, and only
                            // liquid blocks are broken.
                            for (int dx = -waterRadius; dx <= waterRadius; dx++) {
                                for (int dy = -waterRadius; dy <= waterRadius; dy++) {
                                    for (int dz = -waterRadius; dz <= waterRadius; dz++) {
                                        Block newBlock = world.getBlockAt(x+dx, y+dy, z+dz);
                                        if (newBlock.isLiquid()) {
                                            newBlock.breakNaturally();
                                        }
                                    }
                                }
                            }
                            try {
                                // A power 1.0 explosion is made at the cleared centre block after
                                // the liquid is gone.
                                world.createExplosion(block.getLocation(), 1.0F);
                            } catch (NullPointerException e) {
                                getLogger().info("error");
                            }
                        }
                    }
                    // The entry is removed whether or not the effect ran; stepping i back keeps a
                    // duplicate entry for the same TNT from being skipped.
                    tnt.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Returns true when the two locations' block coordinates are at most 2 apart on each axis,
     * which is a 5 by 5 by 5 cube around loc2. The world is not compared.
     */
    private boolean isCloseTo(Location loc1, Location loc2) {
        int radius = 2;

        if (Math.abs(loc1.getBlockX() - loc2.getBlockX()) <= radius &&
            Math.abs(loc1.getBlockY() - loc2.getBlockY()) <= radius &&
            Math.abs(loc1.getBlockZ() - loc2.getBlockZ()) <= radius) {
                return true;
            }
        return false;
    }
}
