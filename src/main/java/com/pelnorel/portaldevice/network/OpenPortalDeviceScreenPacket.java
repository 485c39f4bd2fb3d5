/*
 * Carries no data and only tells the client to open the portal device screen; ModPackets registers
 * it as server-to-client. The unit codec writes no bytes and decodes every message to the same
 * instance.
 */
package com.pelnorel.portaldevice.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record OpenPortalDeviceScreenPacket() implements CustomPacketPayload {
    public static final Type<OpenPortalDeviceScreenPacket> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("portaldevice", "open_portal_device_screen"));

    public static final StreamCodec<FriendlyByteBuf, OpenPortalDeviceScreenPacket> STREAM_CODEC =
            StreamCodec.unit(new OpenPortalDeviceScreenPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
