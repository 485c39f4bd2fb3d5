package com.pelnorel.portaldevice.item;

import com.pelnorel.portaldevice.network.OpenPortalDeviceScreenPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Using the device opens its screen on the user's client, which then asks the server for the list.
 */
public class PortalDeviceItem extends Item {

    public PortalDeviceItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (player instanceof ServerPlayer serverPlayer) {
            PacketDistributor.sendToPlayer(serverPlayer, new OpenPortalDeviceScreenPacket());
        }
        return InteractionResult.SUCCESS;
    }
}
