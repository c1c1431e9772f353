// Stand-in for NeoForge's PacketDistributor: sends a payload to the other side. Each payload is
// written with its stream codec into a netty buffer and read back for the receiving handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import standin.Host;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Player client = Host.clientPlayerOf(player);
        // A player without a client counterpart gets nothing, while NeoForge writes to the
        // player's connection.
        if (client != null) deliver(payload, client, true);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload) {
        Host.server().getPlayerList().getPlayers().forEach(p -> sendToPlayer(p, payload));
    }

    public static void sendToServer(CustomPacketPayload payload) {
        Player serverPlayer = Host.serverPlayerOf(Host.client().player);
        if (serverPlayer != null) deliver(payload, serverPlayer, false);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload, Player receiver, boolean toClient) {
        var registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (registration == null || registration.toClient() != toClient) {
            throw new IllegalStateException("No " + (toClient ? "client" : "server") + "-bound payload registered as " + payload.type().id());
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), receiver.level().registryAccess());
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec = registration.codec();
        codec.encode(buf, payload);
        // The handler runs at once on this thread, not after a network transfer as in NeoForge.
        T received = codec.decode(buf);
        registration.handler().handle(received, () -> receiver);
    }
}
