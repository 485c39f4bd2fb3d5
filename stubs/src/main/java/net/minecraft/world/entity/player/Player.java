// Stand-in for Minecraft's Player: slot 0 is the selected main hand.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public abstract class Player extends LivingEntity {
    private final UUID uuid;
    private final Inventory inventory = new Inventory();

    protected Player(UUID uuid) { this.uuid = uuid; }
    public UUID getUUID() { return uuid; }
    public Inventory getInventory() { return inventory; }
    /**
     * Always slot 0, where Minecraft uses the selected hotbar slot.
     */
    public ItemStack getMainHandItem() { return inventory.getItem(0); }
    public ItemStack getOffhandItem() { return inventory.getItem(Inventory.SLOT_OFFHAND); }
}
