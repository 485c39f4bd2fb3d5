/*
 * Registers the mod's network payloads and handles the three client-to-server requests: listing
 * the player's receivers, teleporting to one, and renaming one. Every handler is queued with
 * enqueueWork so it runs on the game thread, where it reads and updates the shared
 * PortalReceiverIndex and the world. The teleport path checks, in order, that the player holds a
 * portal device, owns the target receiver, is past its one-minute cooldown, and that the receiver
 * block still exists. Only then does it move the player and stamp the entry with the time of use.
 */
package com.pelnorel.portaldevice.network;

import com.pelnorel.portaldevice.block.PortalReceiverBlockEntity;
import com.pelnorel.portaldevice.client.ClientHandler;
import com.pelnorel.portaldevice.data.PortalReceiverIndex;
import com.pelnorel.portaldevice.data.ReceiverEntry;
import com.pelnorel.portaldevice.registry.ModBlocks;
import com.pelnorel.portaldevice.registry.ModItems;

import java.util.ArrayList;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ModPackets {

    /**
     * Version string that the registrar attaches to every payload registered below.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Cooldown per receiver entry in milliseconds, so one minute must pass between teleports to
     * the same receiver.
     */
    public static final long COOLDOWN_MS = 60_000L;
    /**
     * Longest name the server stores on rename; longer names are cut, not rejected.
     */
    public static final int MAX_NAME_LENGTH = 32;

    private ModPackets() {}

    /**
     * Hooks onRegisterPayloadHandlers onto the given bus; the payloads are only registered once
     * that event fires.
     */
    public static void register(IEventBus bus) {
        bus.addListener(ModPackets::onRegisterPayloadHandlers);
    }

    private static void onRegisterPayloadHandlers(RegisterPayloadHandlersEvent event) {
        // Each handler below only queues work with enqueueWork, so screen changes on the client
        // and index or world changes on the server happen on the main thread rather than the
        // network thread.
        PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);

        // Server -> Client
        registrar.playToClient(
                OpenPortalDeviceScreenPacket.TYPE,
                OpenPortalDeviceScreenPacket.STREAM_CODEC,
                (p, ctx) -> ctx.enqueueWork(ClientHandler::openPortalDeviceScreen)
        );

        registrar.playToClient(
                OpenRenameScreenPacket.TYPE,
                OpenRenameScreenPacket.STREAM_CODEC,
                (p, ctx) -> ctx.enqueueWork(() -> ClientHandler.openRenameScreen(p))
        );

        registrar.playToClient(
                ReceiverListPacket.TYPE,
                ReceiverListPacket.STREAM_CODEC,
                (p, ctx) -> ctx.enqueueWork(() -> ClientHandler.applyReceiverList(p))
        );

        // Client -> Server
        registrar.playToServer(
                RequestReceiverListPacket.TYPE,
                RequestReceiverListPacket.STREAM_CODEC,
                (p, ctx) -> ctx.enqueueWork(() -> handleRequestReceiverList(ctx))
        );

        registrar.playToServer(
                TeleportRequestPacket.TYPE,
                TeleportRequestPacket.STREAM_CODEC,
                (p, ctx) -> ctx.enqueueWork(() -> handleTeleportRequest(p, ctx))
        );

        registrar.playToServer(
                RenameReceiverPacket.TYPE,
                RenameReceiverPacket.STREAM_CODEC,
                (p, ctx) -> ctx.enqueueWork(() -> handleRenameReceiver(p, ctx))
        );
    }

    private static void handleRequestReceiverList(IPayloadContext ctx) {
        if (!(ctx.player() instanceof ServerPlayer sp)) {
            return;
        }
        MinecraftServer server = sp.level().getServer();
        if (server == null) {
            return;
        }
        // Copies the owner's live list so the outgoing packet holds its own list, although the
        // entries inside are still the index's objects. serverTime comes from the same clock that
        // handleTeleportRequest stamps into lastUpdated.
        ArrayList<ReceiverEntry> entries = new ArrayList<>(PortalReceiverIndex.get(server).getForOwner(sp.getUUID()));
        ctx.reply(new ReceiverListPacket(entries, System.currentTimeMillis()));
    }

    private static void handleTeleportRequest(TeleportRequestPacket pkt, IPayloadContext ctx) {
        if (!(ctx.player() instanceof ServerPlayer sp)) {
            return;
        }
        MinecraftServer server = sp.level().getServer();
        if (server == null) {
            return;
        }

        // 1) Must hold a portal device
        if (!hasPortalDevice(sp)) {
            // Every refusal passes the overlay flag true, so the message shows above the hotbar
            // rather than in chat.
            sp.sendSystemMessage(Component.translatable("message.portaldevice.no_device"), true);
            return;
        }

        // 2) Receiver must be registered to this player and off cooldown
        ResourceKey<Level> targetDim = ResourceKey.create(Registries.DIMENSION, pkt.dimension());
        BlockPos targetPos = pkt.pos();
        PortalReceiverIndex idx = PortalReceiverIndex.get(server);
        // The lookup is scoped to the requesting player's UUID, so a player can only reach
        // receivers registered under that UUID.
        ReceiverEntry entry = idx.find(sp.getUUID(), targetPos, targetDim);
        if (entry == null) {
            sp.sendSystemMessage(Component.translatable("message.portaldevice.not_found"), true);
            return;
        }

        long now = System.currentTimeMillis();
        long elapsed = now - entry.lastUpdated();
        if (elapsed < COOLDOWN_MS) {
            // With lastUpdated 0 the gap is huge and the check passes. Otherwise, for example, an
            // elapsed 45,500 ms gives (60,000 − 45,500) / 1000 + 1 = 15 seconds, and an elapsed
            // 50,000 shows 11. A refused request leaves lastUpdated unchanged.
            long remaining = (COOLDOWN_MS - elapsed) / 1000L + 1L;
            sp.sendSystemMessage(Component.translatable("message.portaldevice.cooldown", remaining), true);
            return;
        }

        // 3) Target level must exist and still hold a receiver
        ServerLevel targetLevel = server.getLevel(targetDim);
        // A dimension identifier from the client that names no loaded level gives null here.
        if (targetLevel == null) {
            sp.sendSystemMessage(Component.translatable("message.portaldevice.not_found"), true);
            return;
        }
        // Load the target chunk so the block can be checked
        targetLevel.getChunk(targetPos.getX() >> 4, targetPos.getZ() >> 4);
        // The chunk load just before converts block coordinates to chunk coordinates with a right
        // shift by 4; for example, x = -17 gives chunk -2.
        if (!targetLevel.getBlockState(targetPos).is(ModBlocks.PORTAL_RECEIVER.get())) {
            // Receiver vanished
            idx.remove(sp.getUUID(), targetPos, targetDim);
            sp.sendSystemMessage(Component.translatable("message.portaldevice.not_found"), true);
            return;
        }

        // 4) Teleport (feet on top of the receiver)
        // Departure portal effects at origin
        ServerLevel originLevel = sp.level();
        // Departure effects are sent in the origin level before the move, with the sound at pitch
        // 0.7 against 1.0 on arrival.
        spawnPortalParticles(originLevel, sp.getX(), sp.getY() + 1.0, sp.getZ(), ParticleTypes.PORTAL);
        originLevel.playSound(null, sp.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0f, 0.7f);

        // Dismount and drop passengers before teleporting
        sp.stopRiding();
        sp.ejectPassengers();

        // For example, a receiver at (10, 64, -3) gives (10.5, 65.0, -2.5), the centre of the
        // block's top face.
        double tx = targetPos.getX() + 0.5;
        double ty = targetPos.getY() + 1.0;
        double tz = targetPos.getZ() + 0.5;

        // Keep rotation
        float yaw = sp.getYRot();
        float pitch = sp.getXRot();
        // Within the same level, connection.teleport moves the player directly. Otherwise
        // teleportTo carries the player into targetLevel with an empty relative-flag set and the
        // kept rotation.
        if (targetLevel == originLevel) {
            sp.connection.teleport(tx, ty, tz, yaw, pitch);
        } else {
            sp.teleportTo(targetLevel, tx, ty, tz, Set.of(), yaw, pitch, true);
        }

        // Arrival portal effects at destination
        spawnPortalParticles(targetLevel, tx, ty, tz, ParticleTypes.REVERSE_PORTAL);
        // After the arrival effects, markUsed stores now as lastUpdated, so the cooldown starts
        // only once a teleport has actually gone through.
        targetLevel.playSound(null, targetPos, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0f, 1.0f);

        // 5) Update cooldown timestamp
        idx.markUsed(sp.getUUID(), targetPos, targetDim, now);

    }

    private static void handleRenameReceiver(RenameReceiverPacket pkt, IPayloadContext ctx) {
        if (!(ctx.player() instanceof ServerPlayer sp)) {
            return;
        }
        MinecraftServer server = sp.level().getServer();
        if (server == null) {
            return;
        }

        ServerLevel level = sp.level();
        BlockPos pos = pkt.pos();

        // Renaming only works on a receiver in the player's current dimension, and only when its
        // chunk is already loaded.
        if (!level.isLoaded(pos)) {
            sp.sendSystemMessage(Component.translatable("message.portaldevice.not_found"), true);
            return;
        }

        // A position without a receiver block entity is ignored without any message.
        if (!(level.getBlockEntity(pos) instanceof PortalReceiverBlockEntity pr)) {
            return;
        }

        // A receiver with no owner cannot be renamed by anyone.
        if (pr.getOwnerId() == null || !pr.getOwnerId().equals(sp.getUUID())) {
            sp.sendSystemMessage(Component.translatable("message.portaldevice.not_owner"), true);
            return;
        }

        String trimmed = pkt.newName();
        // Names over 32 UTF-16 characters are cut; for example, a 40-character name keeps its
        // first 32. An empty name passes through unchanged.
        if (trimmed.length() > MAX_NAME_LENGTH) {
            trimmed = trimmed.substring(0, MAX_NAME_LENGTH);
        }

        // The block entity is updated first, then the index, so both hold the same trimmed name;
        // rename does nothing if the index has no matching entry.
        pr.setReceiverName(trimmed);

        // Update index
        PortalReceiverIndex.get(server).rename(sp.getUUID(), pos, level.dimension(), trimmed);
    }

    /**
     * Checks the main hand, the offhand, and then hotbar slots 0 to SELECTION_SIZE − 1; a device
     * elsewhere in the inventory does not count.
     */
    private static boolean hasPortalDevice(ServerPlayer player) {
        if (player.getMainHandItem().is(ModItems.PORTAL_DEVICE.get())) {
            return true;
        }
        if (player.getOffhandItem().is(ModItems.PORTAL_DEVICE.get())) {
            return true;
        }
        Inventory inv = player.getInventory();
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            if (inv.getItem(i).is(ModItems.PORTAL_DEVICE.get())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends 30 single particles at random offsets of up to ±0.75 blocks on each axis around the
     * point, with zero spread and speed, so each one appears exactly at its offset.
     */
    private static void spawnPortalParticles(ServerLevel level, double x, double y, double z, ParticleOptions particle) {
        for (int i = 0; i < 30; i++) {
            double dx = (level.getRandom().nextDouble() - 0.5) * 1.5;
            double dy = (level.getRandom().nextDouble() - 0.5) * 1.5;
            double dz = (level.getRandom().nextDouble() - 0.5) * 1.5;
            level.sendParticles(particle, x + dx, y + dy, z + dz, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }
}
