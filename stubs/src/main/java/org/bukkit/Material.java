// Stand-in for the Bukkit API and server: the block and item types in use.
package org.bukkit;

public enum Material {
    AIR, WATER, LAVA, TNT, DISPENSER, FLINT_AND_STEEL
}
