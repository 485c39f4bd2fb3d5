// Stand-in for Minecraft's server: the overworld, the nether and the end, and the players.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Always holds the overworld, nether and end, each saved in the folder named by its path;
 * Minecraft builds its levels from the dimension registry.
 */
public class MinecraftServer extends BlockableEventLoop {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();

    public MinecraftServer(Path world) {
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(key, new ServerLevel(this, key, world.resolve(key.identifier().getPath())));
        }
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public @Nullable ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Collection<ServerPlayer> getPlayers() { return players.values(); }

    /** The player of that name, joining at the overworld's spawn the first time. */
    public ServerPlayer login(String name) {
        return players.computeIfAbsent(name, n -> new ServerPlayer(n, overworld(), 0.5, 64, 0.5));
    }

    public void saveAll() throws IOException {
        for (ServerLevel level : levels.values()) {
            level.save();
        }
    }
}
