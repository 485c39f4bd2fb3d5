// Stand-in for NeoForge's PacketDistributor.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // Nothing crosses a network: the payload is encoded here and handled on the local client's
        // next tick, unlike NeoForge, which sends it over the player's connection.
        player.connection.send(PayloadRegistrar.encode(PayloadRegistrar.TO_CLIENT, payload, player));
        for (CustomPacketPayload more : payloads) {
            player.connection.send(PayloadRegistrar.encode(PayloadRegistrar.TO_CLIENT, more, player));
        }
    }
}
