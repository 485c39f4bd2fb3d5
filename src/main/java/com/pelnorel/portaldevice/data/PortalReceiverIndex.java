/*
 * Keeps a world-wide saved record of portal receivers, grouped by owner UUID, with each owner
 * holding a list of entries identified by block position plus dimension. The single instance lives
 * in the overworld's data storage, so receivers in every dimension share one index, and get loads
 * or creates it. Mutators locate an entry by that position-dimension pair, change the shared
 * ReceiverEntry object in place and call setDirty so the data is written back on the next save.
 * CODEC flattens the map into a list of owner records for saving and rebuilds the map on load.
 */
package com.pelnorel.portaldevice.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class PortalReceiverIndex extends SavedData {

    /**
     * Maps an owner UUID to that owner's receivers; remove drops an owner key once its list
     * becomes empty.
     */
    private final Map<UUID, List<ReceiverEntry>> entries;

    public PortalReceiverIndex() {
        this(new HashMap<>());
    }

    private PortalReceiverIndex(Map<UUID, List<ReceiverEntry>> entries) {
        this.entries = entries;
    }

    /**
     * On-disk shape of one map entry: the owner's UUID next to its receiver list, because the map
     * itself is stored as a list of these records.
     */
    private record OwnerEntries(UUID owner, List<ReceiverEntry> entries) {
        static final Codec<OwnerEntries> CODEC = RecordCodecBuilder.create(i -> i.group(
                UUIDUtil.CODEC.fieldOf("owner").forGetter(OwnerEntries::owner),
                ReceiverEntry.CODEC.listOf().fieldOf("entries").forGetter(OwnerEntries::entries)
        ).apply(i, OwnerEntries::new));
    }

    public static final Codec<PortalReceiverIndex> CODEC = OwnerEntries.CODEC.listOf()
            .xmap(
                    list -> {
                        // Each decoded list is copied into a new ArrayList so addOrUpdate and
                        // remove can change it in place; if the saved list repeats an owner, put
                        // keeps only the last record's entries.
                        Map<UUID, List<ReceiverEntry>> map = new HashMap<>();
                        for (OwnerEntries oe : list) {
                            map.put(oe.owner, new ArrayList<>(oe.entries));
                        }
                        return new PortalReceiverIndex(map);
                    },
                    idx -> {
                        List<OwnerEntries> list = new ArrayList<>();
                        for (Map.Entry<UUID, List<ReceiverEntry>> e : idx.entries.entrySet()) {
                            list.add(new OwnerEntries(e.getKey(), e.getValue()));
                        }
                        return list;
                    }
            ).fieldOf("owners").codec();

    /**
     * Registers the index under portaldevice:receivers; the no-argument constructor supplies an
     * empty index when nothing has been saved yet.
     */
    public static final SavedDataType<PortalReceiverIndex> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("portaldevice", "receivers"),
            PortalReceiverIndex::new,
            CODEC,
            DataFixTypes.SAVED_DATA_RANDOM_SEQUENCES
    );

    public static PortalReceiverIndex get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    public List<ReceiverEntry> getForOwner(UUID ownerId) {
        // Returns the live list, so entries read from it reflect later renames and cooldown
        // stamps; an unknown owner gets an empty list that cannot be modified.
        return entries.getOrDefault(ownerId, Collections.emptyList());
    }

    public void addOrUpdate(UUID ownerId, BlockPos pos, ResourceKey<Level> dim, String name) {
        // An existing entry matches only when both position and dimension are equal; a match
        // changes just its name and keeps lastUpdated, so re-registering a receiver does not reset
        // its cooldown.
        List<ReceiverEntry> list = entries.computeIfAbsent(ownerId, k -> new ArrayList<>());
        for (ReceiverEntry e : list) {
            if (e.pos().equals(pos) && e.dimension().equals(dim)) {
                e.setName(name);
                this.setDirty();
                return;
            }
        }
        // New entries start with lastUpdated 0, so the cooldown check in ModPackets passes on the
        // first teleport to them.
        list.add(new ReceiverEntry(pos, dim, name, 0L));
        this.setDirty();
    }

    public void rename(UUID ownerId, BlockPos pos, ResourceKey<Level> dim, String newName) {
        ReceiverEntry e = find(ownerId, pos, dim);
        if (e != null) {
            e.setName(newName);
            this.setDirty();
        }
    }

    public void remove(UUID ownerId, BlockPos pos, ResourceKey<Level> dim) {
        List<ReceiverEntry> list = entries.get(ownerId);
        if (list == null) return;
        // setDirty runs only when something was actually removed, and an emptied owner list is
        // dropped from the map.
        if (list.removeIf(e -> e.pos().equals(pos) && e.dimension().equals(dim))) {
            if (list.isEmpty()) entries.remove(ownerId);
            this.setDirty();
        }
    }

    public ReceiverEntry find(UUID ownerId, BlockPos pos, ResourceKey<Level> dim) {
        List<ReceiverEntry> list = entries.get(ownerId);
        if (list == null) return null;
        for (ReceiverEntry e : list) {
            if (e.pos().equals(pos) && e.dimension().equals(dim)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Stores the time a receiver was last teleported to; an unknown entry is ignored and the data
     * is not marked dirty.
     */
    public void markUsed(UUID ownerId, BlockPos pos, ResourceKey<Level> dim, long timestamp) {
        ReceiverEntry e = find(ownerId, pos, dim);
        if (e != null) {
            e.setLastUpdated(timestamp);
            this.setDirty();
        }
    }
}
