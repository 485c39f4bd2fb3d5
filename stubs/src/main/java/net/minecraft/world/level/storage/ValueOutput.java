// Stand-in for Minecraft's ValueOutput: what a block entity saves to.
package net.minecraft.world.level.storage;

public interface ValueOutput {
    void putString(String key, String value);
}
