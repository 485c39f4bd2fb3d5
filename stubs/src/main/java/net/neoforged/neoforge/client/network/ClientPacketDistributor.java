// Stand-in for NeoForge's ClientPacketDistributor.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft client = Minecraft.getInstance();
        // Queues on the integrated server, unlike NeoForge, which sends through the client's
        // connection.
        client.getSingleplayerServer().execute(PayloadRegistrar.encode(PayloadRegistrar.TO_SERVER, payload, client.player));
        for (CustomPacketPayload more : payloads) {
            client.getSingleplayerServer().execute(PayloadRegistrar.encode(PayloadRegistrar.TO_SERVER, more, client.player));
        }
    }
}
