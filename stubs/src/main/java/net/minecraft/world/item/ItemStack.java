// Stand-in for Minecraft's ItemStack. Counts are not modelled.
package net.minecraft.world.item;

import org.jspecify.annotations.Nullable;

public final class ItemStack {
    /**
     * Holds a null item, while Minecraft's empty stack gives air.
     */
    public static final ItemStack EMPTY = new ItemStack(null);
    private final @Nullable Item item;

    public ItemStack(@Nullable Item item) { this.item = item; }

    public @Nullable Item getItem() {
        return item;
    }

    public boolean is(Item other) { return item != null && item == other; }
}
