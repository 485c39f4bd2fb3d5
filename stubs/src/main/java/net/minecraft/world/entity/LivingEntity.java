// Stand-in for Minecraft's LivingEntity: the kind of entity that places blocks; players are the only ones.
package net.minecraft.world.entity;

public abstract class LivingEntity {}
