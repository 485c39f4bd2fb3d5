/*
 * Runs client-side work for incoming packets. It opens the portal device screen, or opens the
 * rename screen with the packet's position and current name, and both open calls do nothing when
 * no player is loaded. It also hands a received receiver list to the device screen.
 */
package com.pelnorel.portaldevice.client;

import com.pelnorel.portaldevice.client.screen.PortalDeviceScreen;
import com.pelnorel.portaldevice.client.screen.RenameReceiverScreen;
import com.pelnorel.portaldevice.network.OpenRenameScreenPacket;
import com.pelnorel.portaldevice.network.ReceiverListPacket;

import net.minecraft.client.Minecraft;

/**
 * Client-side actions triggered by incoming packets.
 */
public final class ClientHandler {

    private ClientHandler() {}

    public static void openPortalDeviceScreen() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        mc.setScreen(new PortalDeviceScreen());
    }

    public static void openRenameScreen(OpenRenameScreenPacket pkt) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        mc.setScreen(new RenameReceiverScreen(pkt.pos(), pkt.currentName()));
    }

    public static void applyReceiverList(ReceiverListPacket pkt) {
        Minecraft mc = Minecraft.getInstance();
        // A list that arrives after the device screen was closed or replaced is dropped.
        if (mc.screen instanceof PortalDeviceScreen pds) {
            pds.acceptList(pkt.entries(), pkt.serverTime());
        }
    }
}
