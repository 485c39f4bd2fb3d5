/*
 * Client-to-server request to rename the receiver at a position; ModPackets checks ownership in
 * the player's current dimension and cuts the name to 32 characters.
 */
package com.pelnorel.portaldevice.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record RenameReceiverPacket(BlockPos pos, String newName) implements CustomPacketPayload {
    public static final Type<RenameReceiverPacket> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("portaldevice", "rename_receiver"));

    /**
     * The 64-character cap here limits what crosses the network, and a longer name makes encoding
     * or decoding throw before the handler runs.
     */
    public static final StreamCodec<FriendlyByteBuf, RenameReceiverPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        buf.writeBlockPos(p.pos);
                        buf.writeUtf(p.newName, 64);
                    },
                    buf -> new RenameReceiverPacket(buf.readBlockPos(), buf.readUtf(64))
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
