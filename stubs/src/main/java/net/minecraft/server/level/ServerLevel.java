// Stand-in for Minecraft's ServerLevel: blocks and saved data in a folder; particles and sounds printed.
package net.minecraft.server.level;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

import org.jspecify.annotations.Nullable;

/**
 * Reads blocks and block entity data from one JSON file when built and writes them back in save,
 * and prints particles and sounds rather than sending them; Minecraft keeps chunks in region
 * files.
 */
public class ServerLevel extends Level {
    private final Random random = new Random();
    private final Path blocksFile;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dir) {
        super(server, dimension);
        blocksFile = dir.resolve("blocks.json");
        dataStorage = new DimensionDataStorage(dir.resolve("data"));
        try {
            if (Files.exists(blocksFile)) load(JsonParser.parseString(Files.readString(blocksFile)).getAsJsonArray());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public DimensionDataStorage getDataStorage() { return dataStorage; }
    /**
     * Gives a java.util.Random, where Minecraft gives a RandomSource.
     */
    public Random getRandom() { return random; }

    public void sendParticles(ParticleOptions particle, double x, double y, double z, int count,
            double xSpread, double ySpread, double zSpread, double speed) {
        // Spread and speed are ignored and nothing is returned; Minecraft sends to nearby players
        // and returns how many got it.
        System.out.printf("particle %s x%d at %.2f %.2f %.2f in %s%n", particle.name(), count, x, y, z, dimension().identifier());
    }

    /**
     * The excluded player is ignored.
     */
    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.printf("sound %s at %d %d %d in %s (%s, volume %.1f, pitch %.1f)%n", sound.name(),
                pos.getX(), pos.getY(), pos.getZ(), dimension().identifier(), source, volume, pitch);
    }

    /** Writes the blocks and block entities if anything changed since the last save, then the saved data. */
    public void save() throws IOException {
        if (unsaved) {
            JsonArray blocks = new JsonArray();
            for (Map.Entry<BlockPos, BlockState> entry : states.entrySet()) {
                JsonObject block = new JsonObject();
                block.add("pos", BlockPos.CODEC.encode(entry.getKey()));
                block.addProperty("block", BuiltInRegistries.BLOCK.getKey(entry.getValue().getBlock()).toString());
                BlockEntity blockEntity = getBlockEntity(entry.getKey());
                if (blockEntity != null) block.add("data", blockEntity.saveCustomOnly(null).asJson());
                blocks.add(block);
            }
            Files.createDirectories(blocksFile.getParent());
            Files.writeString(blocksFile, blocks.toString());
            unsaved = false;
        }
        dataStorage.save();
    }

    private void load(JsonArray blocks) {
        for (JsonElement element : blocks) {
            JsonObject block = element.getAsJsonObject();
            BlockPos pos = BlockPos.CODEC.decode(block.get("pos"));
            Block type = BuiltInRegistries.BLOCK.getValue(Identifier.parse(block.get("block").getAsString()));
            setBlock(pos, type.defaultBlockState(), 2);
            if (block.has("data")) getBlockEntity(pos).loadCustomOnly(new CompoundTag(block.getAsJsonObject("data")));
        }
        unsaved = false;
    }
}
