// Stand-in for NeoForge's PacketDistributor: encodes each payload with its codec, decodes the bytes and runs the handler.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /** Plumbing: the player the host connected; server handlers of sendToServer get it as context player. */
    @Nullable
    public static ServerPlayer connectedPlayer;
    /** Plumbing: the decoded copies of every payload sent to a client / to the server, oldest first. */
    public static final List<CustomPacketPayload> sentToClient = new ArrayList<>();
    public static final List<CustomPacketPayload> sentToServer = new ArrayList<>();

    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (connectedPlayer == null) {
            throw new IllegalStateException("No player is connected to the server");
        }
        send(payload, payloads, true, connectedPlayer);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(payload, payloads, false, player);
    }

    private static void send(CustomPacketPayload first, CustomPacketPayload[] more, boolean toServer, Player player) {
        send(first, toServer, player);
        for (CustomPacketPayload payload : more) {
            send(payload, toServer, player);
        }
    }

    /** Server-bound payloads are always handled; client-bound ones only when a client runs (FMLEnvironment.dist). */
    @SuppressWarnings("unchecked")
    private static void send(CustomPacketPayload payload, boolean toServer, Player player) {
        PayloadRegistrar.Registered<CustomPacketPayload> registered =
                (PayloadRegistrar.Registered<CustomPacketPayload>) PayloadRegistrar.REGISTERED.get(payload.type());
        if (registered == null || registered.toServer() != toServer) {
            throw new IllegalStateException("No " + (toServer ? "server" : "client") + "-bound payload " + payload.type().id());
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        registered.codec().encode(buf, payload);
        CustomPacketPayload received = registered.codec().decode(buf);
        if (buf.readableBytes() != 0) {
            throw new IllegalStateException(payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        }
        (toServer ? sentToServer : sentToClient).add(received);
        // Here the handler runs at once inside the send call; in NeoForge the receiving side
        // handles the payload later.
        if (toServer || FMLEnvironment.dist.isClient()) {
            registered.handler().handle(received, () -> player);
        }
    }
}
