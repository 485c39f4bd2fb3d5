/*
 * Defines a custom network payload that carries a block position and a dimension identifier, and a
 * codec that serializes both fields in a fixed order.
 */
package com.pelnorel.portaldevice.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record TeleportRequestPacket(BlockPos pos, Identifier dimension) implements CustomPacketPayload {
    public static final Type<TeleportRequestPacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("portaldevice", "teleport_request"));

    public static final StreamCodec<FriendlyByteBuf, TeleportRequestPacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> {
                // The decoder reads the position before the identifier, so these writes must keep
                // this order or the fields are misread.
                buf.writeBlockPos(packet.pos);
                buf.writeIdentifier(packet.dimension);
            },
            buf -> new TeleportRequestPacket(buf.readBlockPos(), buf.readIdentifier())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
