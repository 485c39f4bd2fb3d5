package com.pelnorel.portaldevice;

import com.pelnorel.portaldevice.network.ModPackets;
import com.pelnorel.portaldevice.registry.ModBlockEntities;
import com.pelnorel.portaldevice.registry.ModBlocks;
import com.pelnorel.portaldevice.registry.ModCreativeTabs;
import com.pelnorel.portaldevice.registry.ModItems;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/**
 * Entry point. The host builds it with the mod event bus; blocks go first, since the items and the
 * block entity type look them up.
 */
@Mod("portaldevice")
public class PortalDeviceMod {

    public PortalDeviceMod(IEventBus modEventBus) {
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModCreativeTabs.register(modEventBus);
        ModPackets.register(modEventBus);
    }
}
