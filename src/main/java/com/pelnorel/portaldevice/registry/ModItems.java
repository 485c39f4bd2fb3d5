/*
 * Registers two items through a deferred item register that is activated by register: the portal
 * device, limited to stacks of one, and a block item that places the portal receiver block.
 */
package com.pelnorel.portaldevice.registry;

import com.pelnorel.portaldevice.item.PortalDeviceItem;

import net.minecraft.world.item.BlockItem;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("portaldevice");

    public static final DeferredItem<PortalDeviceItem> PORTAL_DEVICE = ITEMS.registerItem(
            "portal_device",
            PortalDeviceItem::new,
            properties -> properties.stacksTo(1));

    public static final DeferredItem<BlockItem> PORTAL_RECEIVER = ITEMS.registerItem(
            "portal_receiver",
            properties -> new BlockItem(ModBlocks.PORTAL_RECEIVER.get(), properties));

    private ModItems() {
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
