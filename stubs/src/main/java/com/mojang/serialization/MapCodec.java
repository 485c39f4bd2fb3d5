// Stand-in for DataFixerUpper's MapCodec: one named field of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public final class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;

    MapCodec(String name, Codec<A> codec) {
        this.name = name;
        this.codec = codec;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    /** The field alone, in an object of its own. */
    public Codec<A> codec() {
        return Codec.of(value -> {
            JsonObject object = new JsonObject();
            write(object, value);
            return object;
        }, json -> read(json.getAsJsonObject()));
    }

    public void write(JsonObject object, A value) { object.add(name, codec.encode(value)); }

    public A read(JsonObject object) {
        JsonElement field = object.get(name);
        // A missing key throws here, where DataFixerUpper's MapCodec reports a failed DataResult.
        if (field == null) throw new IllegalArgumentException("No key " + name + " in " + object);
        return codec.decode(field);
    }
}
