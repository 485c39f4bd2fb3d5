// Stand-in for NeoForge's IPayloadContext.
package net.neoforged.neoforge.network.handling;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    /** Handlers already run on their side's tick, so the work runs at once. */
    void enqueueWork(Runnable task);

    void reply(CustomPacketPayload payload);
}
