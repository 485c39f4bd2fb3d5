// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

/**
 * Holds only the enderman teleport sound.
 */
public final class SoundEvents {
    public static final SoundEvent ENDERMAN_TELEPORT = new SoundEvent("minecraft:entity.enderman.teleport");

    private SoundEvents() {}
}
