// Stand-in for Minecraft's DataFixTypes: the fix type the mod names.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    SAVED_DATA_RANDOM_SEQUENCES
}
