// Stand-in for NeoForge's PayloadRegistrar: codec and handler of each payload per direction, and the
// loopback that encodes a payload on one side and decodes and handles it on the other.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public static final Map<Identifier, Registration<?>> TO_CLIENT = new LinkedHashMap<>();
    public static final Map<Identifier, Registration<?>> TO_SERVER = new LinkedHashMap<>();

    public record Registration<T extends CustomPacketPayload>(StreamCodec<? super FriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {}

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_CLIENT.put(type.id(), new Registration<>(codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_SERVER.put(type.id(), new Registration<>(codec, handler));
        return this;
    }

    /** Encodes the payload now; the task returned decodes and handles it on the other side. */
    @SuppressWarnings("unchecked")
    public static Runnable encode(Map<Identifier, Registration<?>> direction, CustomPacketPayload payload, Player player) {
        Registration<CustomPacketPayload> registration = (Registration<CustomPacketPayload>) direction.get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for this direction");
        }
        // The same buffer object is decoded on the other side within this process, whereas
        // NeoForge writes the payload into a packet sent over the connection.
        FriendlyByteBuf buf = new FriendlyByteBuf();
        registration.codec().encode(buf, payload);
        Context context = new Context(player, direction == TO_SERVER);
        return () -> registration.handler().handle(registration.codec().decode(buf), context);
    }

    private record Context(Player player, boolean onServer) implements IPayloadContext {
        @Override
        public void enqueueWork(Runnable task) { task.run(); }

        @Override
        public void reply(CustomPacketPayload payload) {
            if (onServer) {
                PacketDistributor.sendToPlayer((ServerPlayer) player, payload);
            } else {
                ClientPacketDistributor.sendToServer(payload);
            }
        }
    }
}
