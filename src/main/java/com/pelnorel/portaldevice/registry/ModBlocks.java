/*
 * Declares the portal receiver block and its properties through a deferred register for the
 * portaldevice namespace; the block is not created until register attaches that register to the
 * mod event bus.
 */
package com.pelnorel.portaldevice.registry;

import com.pelnorel.portaldevice.block.PortalReceiverBlock;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("portaldevice");

    public static final DeferredBlock<PortalReceiverBlock> PORTAL_RECEIVER = BLOCKS.registerBlock(
            "portal_receiver",
            PortalReceiverBlock::new,
            properties -> properties
                    .mapColor(MapColor.COLOR_BLACK)
                    .strength(3.0F, 6.0F)
                    .lightLevel(state -> 7)
                    .sound(SoundType.STONE)
                    .requiresCorrectToolForDrops());

    private ModBlocks() {
    }

    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
    }
}
