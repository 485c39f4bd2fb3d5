/*
 * Registers the portal receiver block entity type under the portaldevice namespace through a
 * deferred register, which takes effect only once register attaches it to the mod event bus.
 */
package com.pelnorel.portaldevice.registry;

import com.pelnorel.portaldevice.block.PortalReceiverBlockEntity;

import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(
            Registries.BLOCK_ENTITY_TYPE,
            "portaldevice");

    /**
     * The supplier runs at registration time and calls ModBlocks.PORTAL_RECEIVER.get() then, so
     * the block register must also be attached to the bus; the set lists the only block this type
     * is valid for.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PortalReceiverBlockEntity>> PORTAL_RECEIVER =
            BLOCK_ENTITIES.register(
                    "portal_receiver",
                    () -> new BlockEntityType<>(
                            PortalReceiverBlockEntity::new,
                            Set.of(ModBlocks.PORTAL_RECEIVER.get())));

    private ModBlockEntities() {
    }

    public static void register(IEventBus modEventBus) {
        BLOCK_ENTITIES.register(modEventBus);
    }
}
