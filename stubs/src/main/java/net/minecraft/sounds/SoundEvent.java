// Stand-in for Minecraft's SoundEvent: a sound by name; the stand-in prints sounds.
package net.minecraft.sounds;

public record SoundEvent(String name) {}
