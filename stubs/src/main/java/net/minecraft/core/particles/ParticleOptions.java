// Stand-in for Minecraft's ParticleOptions: a particle type by name; the stand-in prints particles.
package net.minecraft.core.particles;

public record ParticleOptions(String name) {}
