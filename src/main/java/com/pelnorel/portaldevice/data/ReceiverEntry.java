/*
 * Holds one registered receiver: its block position, dimension, display name and the wall-clock
 * millisecond time of its last use. The fields are mutable so PortalReceiverIndex can rename an
 * entry or stamp its use in place. CODEC describes the entry for the saved index, and STREAM_CODEC
 * describes it for network packets.
 */
package com.pelnorel.portaldevice.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class ReceiverEntry {
    private BlockPos pos;
    private ResourceKey<Level> dimension;
    private String name;
    /**
     * Zero for a receiver that has never been used; ModPackets compares it with
     * System.currentTimeMillis to enforce the teleport cooldown.
     */
    private long lastUpdated;

    public static final Codec<ReceiverEntry> CODEC = RecordCodecBuilder.create(i -> i.group(
            BlockPos.CODEC.fieldOf("pos").forGetter(ReceiverEntry::pos),
            ResourceKey.codec(Registries.DIMENSION).fieldOf("dim").forGetter(ReceiverEntry::dimension),
            Codec.STRING.fieldOf("name").forGetter(ReceiverEntry::name),
            Codec.LONG.fieldOf("lastUpdated").forGetter(ReceiverEntry::lastUpdated)
    ).apply(i, ReceiverEntry::new));

    /**
     * Writes position, dimension identifier, name and lastUpdated in that order, and the reader
     * must take them in the same order. A name longer than 64 characters makes writeUtf or readUtf
     * throw rather than truncate.
     */
    public static final StreamCodec<FriendlyByteBuf, ReceiverEntry> STREAM_CODEC =
            StreamCodec.of(
                    (buf, e) -> {
                        buf.writeBlockPos(e.pos);
                        buf.writeIdentifier(e.dimension.identifier());
                        buf.writeUtf(e.name, 64);
                        buf.writeLong(e.lastUpdated);
                    },
                    buf -> {
                        BlockPos pos = buf.readBlockPos();
                        // Only the identifier travels on the wire, so the key is rebuilt under the
                        // dimension registry when reading.
                        ResourceKey<Level> dim = ResourceKey.create(Registries.DIMENSION, buf.readIdentifier());
                        String name = buf.readUtf(64);
                        long lastUpdated = buf.readLong();
                        return new ReceiverEntry(pos, dim, name, lastUpdated);
                    }
            );

    public ReceiverEntry(BlockPos pos, ResourceKey<Level> dimension, String name, long lastUpdated) {
        this.pos = pos;
        this.dimension = dimension;
        this.name = name;
        this.lastUpdated = lastUpdated;
    }

    public BlockPos pos() { return pos; }
    public ResourceKey<Level> dimension() { return dimension; }
    public String name() { return name; }
    public long lastUpdated() { return lastUpdated; }

    public void setName(String name) { this.name = name; }
    public void setLastUpdated(long lastUpdated) { this.lastUpdated = lastUpdated; }
}
