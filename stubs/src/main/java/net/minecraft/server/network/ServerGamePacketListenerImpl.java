// Stand-in for Minecraft's server side of a player's connection.
package net.minecraft.server.network;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public void teleport(double x, double y, double z, float yRot, float xRot) {
        player.moveTo(player.level(), x, y, z, yRot, xRot);
    }

    /** Runs the task on the client's next tick if the client plays as this player; else nobody gets it. */
    public void send(Runnable onClient) {
        Minecraft client = Minecraft.getInstance();
        if (client != null && client.player == player) client.execute(onClient);
    }
}
