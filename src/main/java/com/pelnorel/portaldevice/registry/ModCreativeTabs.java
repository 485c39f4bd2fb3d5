/*
 * Adds one creative menu tab that lists the portal device and the portal receiver items and uses
 * the device as its icon; the tab is registered through a deferred register once register is given
 * the mod event bus.
 */
package com.pelnorel.portaldevice.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(
            Registries.CREATIVE_MODE_TAB,
            "portaldevice");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> PORTAL_DEVICE_TAB = TABS.register(
            "portal_device",
            () -> CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0)
                    .title(Component.translatable("itemGroup.portaldevice.portal_device"))
                    .icon(() -> ModItems.PORTAL_DEVICE.get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        output.accept(ModItems.PORTAL_DEVICE.get());
                        output.accept(ModItems.PORTAL_RECEIVER.get());
                    })
                    .build());

    private ModCreativeTabs() {
    }

    public static void register(IEventBus modEventBus) {
        TABS.register(modEventBus);
    }
}
