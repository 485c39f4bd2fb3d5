// Stand-in for NeoForge's DeferredHolder.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final Identifier id;
    private Object value;

    protected DeferredHolder(Identifier id) { this.id = id; }
    public Identifier getId() { return id; }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        if (value == null) throw new IllegalStateException("Registry object not present: " + id);
        return (T) value;
    }

    /**
     * The value is set only through this package-private call, whereas NeoForge's holder looks its
     * value up in the registry.
     */
    void bind(Object value) { this.value = value; }
}
