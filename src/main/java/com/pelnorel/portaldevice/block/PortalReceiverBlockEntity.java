/*
 * Holds a portal receiver's owner UUID and display name, saves and loads both with the block, and
 * sends them to clients. Both setters mark the block entity dirty. The name setter also pushes a
 * block update from the server so watchers see the new name at once. On load, an absent, empty or
 * malformed owner string leaves the receiver unowned. When the block is removed on the server, an
 * owned receiver deletes its entry from PortalReceiverIndex, keyed by owner, position and
 * dimension.
 */
package com.pelnorel.portaldevice.block;

import com.pelnorel.portaldevice.data.PortalReceiverIndex;
import com.pelnorel.portaldevice.registry.ModBlockEntities;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public class PortalReceiverBlockEntity extends BlockEntity {

    /**
     * A null owner means unowned: saveAdditional then omits the key, and preRemoveSideEffects
     * skips the index cleanup.
     */
    private @Nullable UUID ownerId;
    private String receiverName = "";

    public PortalReceiverBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PORTAL_RECEIVER.get(), pos, state);
    }

    public @Nullable UUID getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(UUID ownerId) {
        this.ownerId = ownerId;
        // Unlike setReceiverName, this only marks the data for saving and sends no client update.
        setChanged();
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String name) {
        // A null name is stored as "", so receiverName is never null for the save code and the
        // getter.
        this.receiverName = name == null ? "" : name;
        setChanged();
        // Push the change to nearby clients right away
        if (level != null && !level.isClientSide()) {
            // UPDATE_ALL is the vanilla block-update plus send-to-clients combination. The new name
            // therefore reaches clients without waiting for a chunk resend.
            level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        if (ownerId != null) {
            output.putString("ownerId", ownerId.toString());
        }
        output.putString("receiverName", receiverName);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        String ownerStr = input.getStringOr("ownerId", "");
        // A missing key yields the default "" and maps to null, and a non-empty string that is not
        // a valid UUID also ends up null.
        ownerId = ownerStr.isEmpty() ? null : safeParseUuid(ownerStr);
        receiverName = input.getStringOr("receiverName", "");
    }

    /**
     * UUID.fromString throws IllegalArgumentException on a malformed string, and this turns that
     * into null instead of a failed load.
     */
    private static @Nullable UUID safeParseUuid(String s) {
        try {
            return UUID.fromString(s);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Remove this receiver from the SavedData index when the block is removed
     * (broken or replaced).
     */
    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        // Only the server keeps the index, and an unowned receiver was never filed under an owner.
        if (level instanceof ServerLevel serverLevel && ownerId != null) {
            PortalReceiverIndex.get(serverLevel.getServer()).remove(ownerId, pos, serverLevel.dimension());
        }
    }

    // ---- Client sync so owner / name propagate to chunk watchers ----

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // saveCustomOnly writes the fields from saveAdditional, meaning owner and name, and this
        // is the tag clients receive with the chunk.
        return saveCustomOnly(registries);
    }

    @Override
    public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() {
        // create(this) fills the packet from getUpdateTag, and this is the packet that
        // sendBlockUpdated in setReceiverName sends to watchers.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
