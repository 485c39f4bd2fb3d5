// Stand-in for Minecraft's Level. Every level of the stand-in is a server's.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Blocks sit in one map with no chunk sections behind them, and a loaded chunk is only a key in a
 * set that never shrinks.
 */
public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    protected final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Set<Long> loadedChunks = new HashSet<>();
    /** Set when a block or block entity changes; cleared when the level is saved. */
    protected boolean unsaved;

    protected Level(MinecraftServer server, ResourceKey<Level> dimension) {
        this.server = server;
        this.dimension = dimension;
    }

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace(path));
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public MinecraftServer getServer() { return server; }
    public boolean isClientSide() { return false; }

    /** Loads the chunk; it stays loaded. */
    public void getChunk(int chunkX, int chunkZ) { loadedChunks.add(chunkKey(chunkX, chunkZ)); }

    public boolean isLoaded(BlockPos pos) {
        return loadedChunks.contains(chunkKey(pos.getX() >> 4, pos.getZ() >> 4));
    }

    private static long chunkKey(int chunkX, int chunkZ) {
        return (long) chunkX << 32 | chunkZ & 0xFFFFFFFFL;
    }

    /**
     * Has no height limit, while Minecraft gives void air outside the build height.
     */
    public BlockState getBlockState(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * Puts the state at pos. The entity of a block that is replaced or removed gets
     * preRemoveSideEffects; a block that makes entities gets a new one.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored, so no neighbour updates run as they would in Minecraft.
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        getChunk(pos.getX() >> 4, pos.getZ() >> 4);
        unsaved = true;
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) removed.preRemoveSideEffects(pos, old);
        if (state.isAir()) {
            states.remove(pos);
        } else {
            states.put(pos, state);
        }
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
            blockEntity.setLevel(this);
            blockEntities.put(pos, blockEntity);
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Always air, and isMoving is ignored; Minecraft leaves the position's fluid block.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public void blockEntityChanged(BlockPos pos) { unsaved = true; }

    /** Sends the block entity's update packet to the clients of the players in this level. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // Every player in this level gets it, however far away; Minecraft sends only to players
        // tracking the chunk.
        BlockEntity blockEntity = getBlockEntity(pos);
        if (blockEntity == null || !(blockEntity.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket packet)) return;
        for (ServerPlayer player : server.getPlayers()) {
            if (player.level() == this) {
                player.connection.send(() -> System.out.println("client got block entity data at "
                        + packet.pos().getX() + " " + packet.pos().getY() + " " + packet.pos().getZ() + ": " + packet.tag()));
            }
        }
    }
}
