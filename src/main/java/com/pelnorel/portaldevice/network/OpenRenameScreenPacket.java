/*
 * Server-to-client message holding a receiver position and its current name, which ModPackets
 * passes to ClientHandler.openRenameScreen on the client thread.
 */
package com.pelnorel.portaldevice.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record OpenRenameScreenPacket(BlockPos pos, String currentName) implements CustomPacketPayload {
    public static final Type<OpenRenameScreenPacket> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("portaldevice", "open_rename_screen"));

    /**
     * Writes the position and then the name. The name is capped at 64 characters on both write and
     * read, which is wider than the 32 the server keeps on rename, and a longer name throws
     * instead of being cut.
     */
    public static final StreamCodec<FriendlyByteBuf, OpenRenameScreenPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        buf.writeBlockPos(p.pos);
                        buf.writeUtf(p.currentName, 64);
                    },
                    buf -> new OpenRenameScreenPacket(buf.readBlockPos(), buf.readUtf(64))
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
