// Stand-in for Minecraft's ValueInput: what a block entity loads from.
package net.minecraft.world.level.storage;

public interface ValueInput {
    String getStringOr(String key, String fallback);
}
