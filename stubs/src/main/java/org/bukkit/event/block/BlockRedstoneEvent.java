// Stand-in for the Bukkit API and server: the redstone current of a block changes.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public class BlockRedstoneEvent extends Event {
    private final Block block;

    // No caller reads the currents, so they are not kept.
    public BlockRedstoneEvent(Block block, int oldCurrent, int newCurrent) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }
}
