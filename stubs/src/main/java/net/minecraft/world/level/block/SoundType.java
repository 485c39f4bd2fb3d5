// Stand-in for Minecraft's SoundType: the stand-in plays no block sounds.
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType STONE = new SoundType();
}
