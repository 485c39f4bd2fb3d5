// Stand-in for Minecraft's DimensionDataStorage: saved data as JSON files through their codecs.
package net.minecraft.world.level.storage;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final Path dir;
    private final Map<SavedDataType<?>, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dir) { this.dir = dir; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type, t -> read(type));
    }

    private <T extends SavedData> T read(SavedDataType<T> type) {
        Path file = file(type.id());
        if (!Files.exists(file)) return type.constructor().get();
        try {
            return type.codec().decode(JsonParser.parseString(Files.readString(file)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes the data that was set dirty since it was last written. */
    @SuppressWarnings("unchecked")
    public void save() throws IOException {
        for (Map.Entry<SavedDataType<?>, SavedData> entry : cache.entrySet()) {
            SavedDataType<SavedData> type = (SavedDataType<SavedData>) entry.getKey();
            if (!entry.getValue().isDirty()) continue;
            Path file = file(type.id());
            Files.createDirectories(file.getParent());
            Files.writeString(file, type.codec().encode(entry.getValue()).toString());
            entry.getValue().setDirty(false);
        }
    }

    private Path file(Identifier id) {
        // Saved data is kept as JSON under dir/namespace/path.json, while Minecraft's storage
        // writes each entry as an NBT .dat file.
        return dir.resolve(id.getNamespace()).resolve(id.getPath() + ".json");
    }
}
