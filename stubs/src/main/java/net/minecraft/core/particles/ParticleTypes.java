// Stand-in for Minecraft's ParticleTypes.
package net.minecraft.core.particles;

/**
 * Holds only two particle types, unlike Minecraft's full set.
 */
public final class ParticleTypes {
    public static final ParticleOptions PORTAL = new ParticleOptions("minecraft:portal");
    public static final ParticleOptions REVERSE_PORTAL = new ParticleOptions("minecraft:reverse_portal");

    private ParticleTypes() {}
}
