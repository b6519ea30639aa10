/*
 * Tests the CannonWars plug-in by loading it through Host on a Server that each test instance
 * builds fresh, then driving it with events and console lines. The tests cover reading and writing
 * the settings file, the h2oTNT command, and the three ways TNT gets tracked: a flint-and-steel
 * click, redstone beside it, and a dispenser. They check that only tracked TNT that explodes in
 * liquid far from where it was lit clears water within the radius. Every scene follows the same
 * order: a helper fires the lighting event, primes the block, and then explode advances the ticks,
 * moves the TNT and fires the explosion event. Explosions are observed through the World logger
 * rather than through blocks.
 */
package ZaltaLin;

import static org.bukkit.Material.AIR;
import static org.bukkit.Material.WATER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.Host;

/**
 * One test a job of the plug-in, which each reaches as a server does: through the stand-in host.
 */
class CannonWarsTest {

    /**
     * The path is relative, so it resolves against the working directory, the same one under which
     * Host.load creates plugins.
     */
    private static final Path SETTINGS = Path.of("plugins/Evil Plugins/water-tnt.txt");

    /**
     * JUnit makes a new instance for each test method, so every test gets its own world and host;
     * the Server constructor also sets the static Bukkit server, so the newest instance is the one
     * Bukkit.getScheduler reaches.
     */
    private final Server server = new Server("world");
    private final World world = server.getWorld("world");
    private final Host host = new Host(server);
    /**
     * Replies sent to the command sender, in order.
     */
    private final List<String> said = new ArrayList<>();
    private final List<String> explosions = new ArrayList<>();

    // The stand-in world logs each explosion; collect them.
    {
        // The logger is shared by name, so this handler joins any added by earlier test instances;
        // each handler feeds only its own list.
        Logger.getLogger(World.class.getName()).addHandler(new Handler() {
            public void publish(LogRecord record) {
                explosions.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
    }

    @Test
    void settingsAreWrittenOnFirstEnableAndReadLater() throws Exception {
        Files.deleteIfExists(SETTINGS);
        Files.deleteIfExists(SETTINGS.getParent());
        // With no file present, the plug-in itself must create the folder and write the defaults.
        start(null);
        // The defaults are water TNT on, dispensers off and radius 6, with no trailing newline.
        assertEquals("waterTNT: true\nUse Dispensers: false\nWater-Blast-Radius: 6", Files.readString(SETTINGS));

        // The expectation is that blank lines and lines starting with # or // are ignored, and
        // that off reads as false.
        CannonWars plugin = start("waterTNT: off\nUse Dispensers: false\nWater-Blast-Radius: 3\n\n"
            + "# waterTNT: true\n// radius: 9\n");
        assertFalse(plugin.waterTNT);
        assertFalse(plugin.useDispensers);
        assertEquals(3, plugin.waterRadius);
        // A radius that is not a number, or that is empty, falls back to the default of 6.
        assertEquals(6, start("Water-Blast-Radius: lots").waterRadius);
        assertEquals(6, start("Water-Blast-Radius:").waterRadius);
    }

    @Test
    void commandTogglesOrSetsTheOptionAndAnswersOnlyAChange() throws Exception {
        CannonWars plugin = start("waterTNT: true");
        // Trace from on: toggle gives Disabled; H2OTNT matches in any case and on gives Enabled; a
        // second on, a second off and the unknown word maybe give no reply, so three messages
        // remain.
        for (String line : new String[] {"h2oTNT", "H2OTNT on", "h2oTNT on", "h2oTNT off", "h2oTNT off", "h2oTNT maybe"}) {
            host.dispatch(said::add, line);
        }
        assertEquals(List.of("Aqua-TNT Disabled", "Aqua-TNT Enabled", "Aqua-TNT Disabled"), said);
        assertFalse(plugin.waterTNT);
    }

    @Test
    void flintAndSteelTracksTntThatClearsWaterWithinTheRadiusFarAway() throws Exception {
        start("Water-Blast-Radius: 2");
        Block inside = water(22, 64, 2);
        Block outside = water(23, 64, 0);
        // The TNT is lit at 0,64,0 and explodes at 20,64,0; with radius 2, water at 22,64,2 is 2
        // off on x and on z and is cleared, while 23,64,0 is 3 off and stays.
        assertEquals(AIR, explode(flint(0, Action.RIGHT_CLICK_BLOCK, Material.FLINT_AND_STEEL), 20, WATER).getType());
        assertEquals(AIR, inside.getType());
        assertEquals(WATER, outside.getType());
        assertEquals(List.of("Explosion of power 1.0 at 20,64,0 in world"), explosions);

        // An empty hand, or a left click, tracks nothing.
        assertEquals(WATER, explode(flint(100, Action.RIGHT_CLICK_BLOCK, null), 20, WATER).getType());
        assertEquals(WATER, explode(flint(200, Action.LEFT_CLICK_BLOCK, Material.FLINT_AND_STEEL), 20, WATER).getType());
    }

    @Test
    void redstoneBesideTntTracksItUnlessTheOptionIsOff() throws Exception {
        start("waterTNT: true");
        // powered(0) powers 0,65,0, the block directly above the TNT.
        assertEquals(AIR, explode(powered(0), 20, WATER).getType());

        host.dispatch(said::add, "h2oTNT off");
        // TNT powered while the option is off is never tracked, so turning the option back on
        // before it explodes changes nothing.
        TNTPrimed unseen = powered(100);
        host.dispatch(said::add, "h2oTNT on");
        assertEquals(WATER, explode(unseen, 20, WATER).getType());
    }

    @Test
    void dispenserTracksTntOnTheBlockItsFacePointsAt() throws Exception {
        CannonWars plugin = start("Use Dispensers: true");
        BlockFace[] faces = {BlockFace.DOWN, BlockFace.UP, BlockFace.NORTH, BlockFace.SOUTH, BlockFace.WEST, BlockFace.EAST};
        for (int i = 0; i < faces.length; i++) {
            // Data 0x8+i pairs with faces[i], 0x8 with DOWN up to 0xD with EAST; the x of 100
            // blocks per case keeps the scenes apart.
            assertTrue(dispensed(i * 100, (byte) (0x8 + i), faces[i]), faces[i].name());
        }
        assertFalse(dispensed(1000, (byte) 0x7, BlockFace.DOWN));
        // The field is changed directly, with no reload, so the dispense handler must read it at
        // event time.
        plugin.useDispensers = false;
        assertFalse(dispensed(2000, (byte) 0x8, BlockFace.DOWN));
    }

    @Test
    void onlyTrackedTntFarAwayInLiquidWhileTheOptionIsOnChangesAnything() throws Exception {
        start("waterTNT: true");
        // The explosion is only 5 blocks from where the TNT was lit, so the water stays.
        assertEquals(WATER, explode(flint(0, Action.RIGHT_CLICK_BLOCK, Material.FLINT_AND_STEEL), 5, WATER).getType());
        // The TNT lit at 100 explodes on air at 120; water 1 block away at 121 is expected to
        // stay.
        Block near = water(121, 64, 0);
        explode(flint(100, Action.RIGHT_CLICK_BLOCK, Material.FLINT_AND_STEEL), 20, AIR);
        assertEquals(WATER, near.getType());
        // TNT spawned directly never went through a lighting event, so it is untracked.
        assertEquals(WATER, explode(world.spawnTNT(new Location(world, 200, 64, 0)), 20, WATER).getType());

        TNTPrimed tracked = flint(300, Action.RIGHT_CLICK_BLOCK, Material.FLINT_AND_STEEL);
        host.dispatch(said::add, "h2oTNT off");
        assertEquals(WATER, explode(tracked, 20, WATER).getType());
        // None of these cases may call createExplosion.
        assertEquals(List.of(), explosions);
    }

    // Writes the settings file, or leaves none when settings is null, and loads the plug-in.
    private CannonWars start(String settings) throws Exception {
        // Deleting first keeps a test from reading a file left by an earlier one.
        Files.deleteIfExists(SETTINGS);
        if (settings != null) {
            Files.createDirectories(SETTINGS.getParent());
            Files.writeString(SETTINGS, settings);
        }
        return (CannonWars) host.load();
    }

    private void call(Event event) {
        // PluginManager rethrows a handler's exception, so an error in the plug-in fails the test
        // here.
        server.getPluginManager().callEvent(event);
    }

    private Block water(int x, int y, int z) {
        // getBlockAt returns the same Block object for the same coordinates, so the returned block
        // shows later changes made by the plug-in.
        Block block = world.getBlockAt(x, y, z);
        block.setType(WATER);
        return block;
    }

    // As the game does when TNT is lit: the block becomes primed TNT at its place.
    private TNTPrimed prime(Block block) {
        // Callers fire their event before this, while the clicked or powered block is still TNT.
        block.setType(AIR);
        return world.spawnTNT(block.getLocation());
    }

    // A player clicks a TNT block at x with the item in hand, or none.
    private TNTPrimed flint(int x, Action action, Material item) {
        Block block = world.getBlockAt(x, 64, 0);
        block.setType(Material.TNT);
        // A null item means an empty hand.
        call(new PlayerInteractEvent(action, item == null ? null : new ItemStack(item), block));
        return prime(block);
    }

    // Redstone powers the block above a TNT block at x.
    private TNTPrimed powered(int x) {
        Block block = world.getBlockAt(x, 64, 0);
        block.setType(Material.TNT);
        call(new BlockRedstoneEvent(world.getBlockAt(x, 65, 0), 0, 15));
        return prime(block);
    }

    // A dispenser at x with the data shoots TNT onto its face; true when that TNT then clears water.
    private boolean dispensed(int x, byte data, BlockFace face) {
        Block dispenser = world.getBlockAt(x, 64, 0);
        dispenser.setType(Material.DISPENSER);
        // The data byte is the only thing that differs between the dispenser cases.
        dispenser.setData(data);
        call(new BlockDispenseEvent(dispenser, new ItemStack(Material.TNT)));
        // The TNT is spawned on the neighbouring block only after the event, so the plug-in must
        // look for it later.
        return explode(world.spawnTNT(dispenser.getRelative(face).getLocation()), 20, WATER).getType() == AIR;
    }

    // Lets the plug-in's searches run, then moves the TNT dx blocks onto a block of the type and
    // explodes it there; returns that block.
    private Block explode(TNTPrimed tnt, int dx, Material type) {
        // A task scheduled with a delay of up to five ticks runs here, and every entity ages five
        // ticks.
        for (int tick = 0; tick < 5; tick++) {
            server.tick();
        }
        // getLocation gives a copy, so this stays the lit spot and dx counts from it.
        Location lit = tnt.getLocation();
        Block block = world.getBlockAt(lit.getBlockX() + dx, lit.getBlockY(), lit.getBlockZ());
        block.setType(type);
        tnt.teleport(block.getLocation());
        call(new EntityExplodeEvent(tnt));
        return block;
    }
}
