// Stand-in for Forge 47's SimpleChannel: packets are encoded to bytes with their index, queued, and
// on delivery decoded and handed to their handler with the direction and sender set.
package net.minecraftforge.network.simple;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private static final Deque<Runnable> PENDING = new ArrayDeque<>();
    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Integer> indexOf = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        byIndex.put(index, new Message<>(encoder, decoder, handler));
        indexOf.put(type, index);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // Queues one delivery to the one client for each listed player, whoever it is, while Forge
        // sends the packet over each listed player's own connection.
        for (ServerPlayer player : target.players().get()) queue(message, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    public <M> void sendToServer(M message) {
        ServerPlayer sender = ServerLifecycleHooks.getCurrentServer().m_6846_().m_11259_(Minecraft.m_91087_().f_91074_.m_20148_());
        queue(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    @SuppressWarnings("unchecked")
    private <M> void queue(M message, NetworkDirection direction, ServerPlayer sender) {
        Integer index = indexOf.get(message.getClass());
        if (index == null) throw new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name);
        FriendlyByteBuf out = new FriendlyByteBuf();
        out.m_130130_(index);
        ((Message<M>) byIndex.get(index)).encoder().accept(message, out);
        byte[] bytes = out.toByteArray();
        PENDING.add(() -> receive(bytes, direction, sender));
    }

    @SuppressWarnings("unchecked")
    private <M> void receive(byte[] bytes, NetworkDirection direction, ServerPlayer sender) {
        FriendlyByteBuf in = new FriendlyByteBuf(bytes, bytes.length);
        Message<M> message = (Message<M>) byIndex.get(in.m_130242_());
        M decoded = message.decoder().apply(in);
        if (in.readableBytes() > 0) throw new IllegalStateException("Packet " + decoded.getClass().getSimpleName() + " left " + in.readableBytes() + " bytes unread");
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        message.handler().accept(decoded, () -> context);
    }

    public static void enqueue(Runnable delivery) {
        PENDING.add(delivery);
    }

    /** Delivers the queued packets, and those their handlers send, in order. */
    public static void flush() {
        for (Runnable r = PENDING.poll(); r != null; r = PENDING.poll()) r.run();
    }
}
