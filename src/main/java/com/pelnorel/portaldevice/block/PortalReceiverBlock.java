/*
 * Ties each placed receiver to the PortalReceiverBlockEntity made for it and to the per-server
 * PortalReceiverIndex. Placement on the server writes the placer's UUID into the block entity and
 * adds an index entry keyed by that UUID, the position and the dimension. Use compares the user's
 * UUID with the stored one and, on a match, sends the rename packet to that player's client. Both
 * server branches need a PortalReceiverBlockEntity at the position, so on the client only the
 * superclass call and the return value take effect.
 */
package com.pelnorel.portaldevice.block;

import com.pelnorel.portaldevice.data.PortalReceiverIndex;
import com.pelnorel.portaldevice.network.OpenRenameScreenPacket;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jspecify.annotations.Nullable;

/**
 * A receiver belongs to the player who placed it. Its owner opens the rename screen by using it.
 */
public class PortalReceiverBlock extends Block implements EntityBlock {

    public PortalReceiverBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each receiver gets its own block entity, which holds the owner id and the name that the
        // other two methods read.
        return new PortalReceiverBlockEntity(pos, state);
    }

    /** On the server the placer becomes the owner, and the receiver joins the placer's list. */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // A null placer, or one that is not a Player, gets no owner set here and no index entry.
        if (level instanceof ServerLevel serverLevel && placer instanceof Player player
                && level.getBlockEntity(pos) instanceof PortalReceiverBlockEntity receiver) {
            // The owner is stored before the index entry is written. The entry copies the name the
            // block entity holds at placement, which the tests read back as empty.
            receiver.setOwnerId(player.getUUID());
            PortalReceiverIndex.get(serverLevel.getServer())
                    .addOrUpdate(player.getUUID(), pos, serverLevel.dimension(), receiver.getReceiverName());
        }
    }

    /** The owner gets the rename screen with the current name; anyone else is told it isn't theirs. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof PortalReceiverBlockEntity receiver) {
            // The call is equals on the player's UUID, so a null stored owner never matches and
            // that receiver refuses every user.
            if (serverPlayer.getUUID().equals(receiver.getOwnerId())) {
                PacketDistributor.sendToPlayer(serverPlayer, new OpenRenameScreenPacket(pos, receiver.getReceiverName()));
            } else {
                // The true flag shows the message in the action bar, not in chat.
                serverPlayer.sendSystemMessage(Component.translatable("message.portaldevice.not_owner"), true);
            }
        }
        // SUCCESS is returned for owner and non-owner alike, and on the client as well.
        return InteractionResult.SUCCESS;
    }
}
