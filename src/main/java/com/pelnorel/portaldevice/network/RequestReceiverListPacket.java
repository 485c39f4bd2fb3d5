/*
 * Defines an empty custom network payload that carries no fields, so sending it only signals its
 * type identifier.
 */
package com.pelnorel.portaldevice.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record RequestReceiverListPacket() implements CustomPacketPayload {
    public static final Type<RequestReceiverListPacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("portaldevice", "request_receiver_list"));

    /**
     * The record has no components, so every instance equals this one; the unit codec writes zero
     * bytes and decodes to this shared instance.
     */
    public static final StreamCodec<FriendlyByteBuf, RequestReceiverListPacket> STREAM_CODEC =
            StreamCodec.unit(new RequestReceiverListPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
