// Stand-in for Minecraft's ServerPlayer. The stand-in has no riding.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** How many chunks around a player are loaded. */
    private static final int VIEW_DISTANCE = 2;

    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private ServerLevel level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;

    public ServerPlayer(String name, ServerLevel level, double x, double y, double z) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        moveTo(level, x, y, z, 0f, 0f);
    }

    public ServerLevel level() { return level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** Puts the player at the position and loads the chunks around it. */
    public void moveTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
        BlockPos pos = blockPosition();
        for (int dx = -VIEW_DISTANCE; dx <= VIEW_DISTANCE; dx++) {
            for (int dz = -VIEW_DISTANCE; dz <= VIEW_DISTANCE; dz++) {
                level.getChunk((pos.getX() >> 4) + dx, (pos.getZ() >> 4) + dz);
            }
        }
    }

    /** The coordinates are taken as absolute: the mod asks for no relative ones. */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<?> relatives, float yRot, float xRot,
            boolean setCamera) {
        moveTo(level, x, y, z, yRot, xRot);
        return true;
    }

    public void stopRiding() {
        // Nothing to leave: the stand-in has no riding.
    }

    public void ejectPassengers() {
        // Nothing to drop: the stand-in has no riding.
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        connection.send(() -> System.out.println((overlay ? "[action bar] " : "[chat] ") + message.getString()));
    }
}
