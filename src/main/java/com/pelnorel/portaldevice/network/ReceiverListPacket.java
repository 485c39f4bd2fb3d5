/*
 * Server-to-client reply to a list request, carrying the player's receivers and the server clock
 * in milliseconds; ModPackets hands it to ClientHandler.applyReceiverList.
 */
package com.pelnorel.portaldevice.network;

import com.pelnorel.portaldevice.data.ReceiverEntry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ReceiverListPacket(List<ReceiverEntry> entries, long serverTime) implements CustomPacketPayload {
    public static final Type<ReceiverListPacket> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("portaldevice", "receiver_list"));

    /**
     * Layout is a VarInt count, then that many entries in ReceiverEntry's stream form, then
     * serverTime as a long. The reader follows the same order, so serverTime must stay last, and
     * an empty list is just a zero count followed by the time.
     */
    public static final StreamCodec<FriendlyByteBuf, ReceiverListPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        buf.writeVarInt(p.entries.size());
                        for (ReceiverEntry e : p.entries) {
                            ReceiverEntry.STREAM_CODEC.encode(buf, e);
                        }
                        buf.writeLong(p.serverTime);
                    },
                    buf -> {
                        int n = buf.readVarInt();
                        ArrayList<ReceiverEntry> list = new ArrayList<>(n);
                        for (int i = 0; i < n; i++) {
                            list.add(ReceiverEntry.STREAM_CODEC.decode(buf));
                        }
                        return new ReceiverListPacket(list, buf.readLong());
                    }
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
