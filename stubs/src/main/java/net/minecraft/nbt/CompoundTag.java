// Stand-in for Minecraft's CompoundTag: string values in a JSON object; also the ValueInput and
// ValueOutput of block entities.
package net.minecraft.nbt;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class CompoundTag implements ValueInput, ValueOutput {
    private final JsonObject json;

    public CompoundTag() { this(new JsonObject()); }
    public CompoundTag(JsonObject json) { this.json = json; }
    public JsonObject asJson() { return json; }

    @Override
    public void putString(String key, String value) { json.addProperty(key, value); }

    @Override
    public String getStringOr(String key, String fallback) {
        JsonElement value = json.get(key);
        return value == null ? fallback : value.getAsString();
    }

    @Override
    public String toString() { return json.toString(); }
}
