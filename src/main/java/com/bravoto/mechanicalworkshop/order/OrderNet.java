/*
 * Carries the workshop order screen's traffic between client and server. The client sends Request,
 * Place, Cancel or Auto, each with a block position. The server resolves that position to a
 * workshop block entity within reach, applies the action, then replies with an Info snapshot that
 * info builds from the block entity's state. On the client, the handler stores each Info in latest
 * and opens the order screen when the snapshot's open flag is set. Entry turns each OrderRecipe
 * into item lists and plain strings, so the client gets display data rather than recipe objects.
 */
package com.bravoto.mechanicalworkshop.order;

import com.bravoto.mechanicalworkshop.MechanicalWorkshop;
import com.bravoto.mechanicalworkshop.client.ClientHooks;
import com.simibubi.create.content.processing.recipe.HeatCondition;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class OrderNet {
    /**
     * The BlockPos codec is cast to the RegistryFriendlyByteBuf buffer type so it can sit in
     * StreamCodec.composite beside registry-aware codecs such as the item stack codecs.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BlockPos> POS = BlockPos.STREAM_CODEC.cast();

    /**
     * Holds the most recently received snapshot and stays null until the first Info arrives;
     * volatile makes a reference assigned on one thread visible to readers on another.
     */
    @Nullable
    public static volatile Info latest;

    private OrderNet() {}

    /**
     * Formats a fluid as "amount|descriptionId", for example 250 millibuckets of a fluid becomes
     * "250|" followed by its translation key; the amount is passed separately because the input
     * side uses the sized ingredient's amount, not the stack's.
     */
    private static String fluidText(FluidStack fluid, int amount) {
        return amount + "|" + fluid.getFluidType().getDescriptionId();
    }

    /**
     * A recipe without a Mix becomes one example input, one output and three empty strings. A
     * recipe with a Mix lists each part's example stack at the part's required count. An empty
     * string always means "absent" for fluidIn, fluidOut and heat.
     */
    private static Entry entry(OrderRecipe r) {
        OrderRecipe.Mix mix = r.mix();
        if (mix == null) {
            return new Entry(r.id(), List.of(r.exampleInput()), List.of(r.output()), "", "", "", r.type().id());
        }
        List<ItemStack> in = mix.items().stream()
                .map(p -> p.example().copyWithCount(p.count()))
                .toList();
        // Uses the first fluid the sized ingredient matches as the display fluid; a null
        // ingredient or one matching no fluids gives "" rather than indexing an empty array.
        String fluidIn = mix.fluidIn() != null && mix.fluidIn().getFluids().length != 0
                ? fluidText(mix.fluidIn().getFluids()[0], mix.fluidInAmount()) : "";
        String fluidOut = mix.hasFluidOut() ? fluidText(mix.fluidOut(), mix.fluidOut().getAmount()) : "";
        // A Mix with no item outputs falls back to the recipe's single output stack.
        List<ItemStack> out = mix.itemsOut().isEmpty() ? List.of(r.output()) : mix.itemsOut();
        // The heat enum is sent as its lowercased name, for example HEATED becomes "heated"; NONE
        // is sent as "".
        String heat = mix.heat() == HeatCondition.NONE ? "" : mix.heat().name().toLowerCase(Locale.ROOT);
        return new Entry(r.id(), in, out, fluidIn, fluidOut, heat, r.type().id());
    }

    /**
     * Reports the link as present only when the block entity has a supply and a non-null delivery.
     * A missing current or auto recipe is sent as "". Each queued order is flattened to
     * "id|count".
     */
    public static Info info(ServerPlayer player, WorkshopBlockEntity be, boolean open) {
        List<Entry> entries = be.availableRecipes().stream().map(OrderNet::entry).toList();
        return new Info(be.getBlockPos(), open, entries, be.stationCount(),
                be.hasSupply() && be.delivery() != null,
                be.recipeId() == null ? "" : be.recipeId().toString(),
                be.total(), be.done(),
                be.status().name().toLowerCase(Locale.ROOT),
                be.autoOn(),
                be.autoRecipe() == null ? "" : be.autoRecipe().toString(),
                be.queue().stream().map(q -> q.id() + "|" + q.count()).toList());
    }

    @Nullable
    private static WorkshopBlockEntity workshop(ServerPlayer player, BlockPos pos) {
        // 64 is 8 squared, so players more than 8 blocks from the block's centre are refused; a
        // different block entity at the position also gives null.
        if (player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) > 64) return null;
        return player.serverLevel().getBlockEntity(pos) instanceof WorkshopBlockEntity be ? be : null;
    }

    /**
     * All four server handlers share the same guard, a server player within reach of a workshop,
     * and silently drop the packet otherwise. Only Request passes the client's open flag through;
     * the others reply with open false, so an update after an action refreshes data without
     * reopening the screen.
     */
    public static void register(PayloadRegistrar registrar) {
        registrar.playToServer(Request.TYPE, Request.CODEC, (payload, context) -> {
            if (context.player() instanceof ServerPlayer player
                    && workshop(player, payload.pos()) instanceof WorkshopBlockEntity be) {
                PacketDistributor.sendToPlayer(player, info(player, be, payload.open()));
            }
        });

        registrar.playToServer(Place.TYPE, Place.CODEC, (payload, context) -> {
            if (context.player() instanceof ServerPlayer player
                    && workshop(player, payload.pos()) instanceof WorkshopBlockEntity be) {
                // The snapshot is built after placeOrder, so the reply already shows the new
                // order.
                be.placeOrder(payload.recipe(), payload.count());
                PacketDistributor.sendToPlayer(player, info(player, be, false));
            }
        });

        registrar.playToServer(Cancel.TYPE, Cancel.CODEC, (payload, context) -> {
            if (context.player() instanceof ServerPlayer player
                    && workshop(player, payload.pos()) instanceof WorkshopBlockEntity be) {
                be.cancelAll(payload.all());
                PacketDistributor.sendToPlayer(player, info(player, be, false));
            }
        });

        registrar.playToServer(Auto.TYPE, Auto.CODEC, (payload, context) -> {
            if (context.player() instanceof ServerPlayer player
                    && workshop(player, payload.pos()) instanceof WorkshopBlockEntity be) {
                // An empty string turns auto mode's recipe off as null; ResourceLocation.tryParse
                // also yields null for a malformed id.
                be.setAuto(payload.on(), payload.recipe().isEmpty()
                        ? null : ResourceLocation.tryParse(payload.recipe()));
                PacketDistributor.sendToPlayer(player, info(player, be, false));
            }
        });

        // Runs on the client: the snapshot is stored first, so the screen opened next can read it
        // from latest.
        registrar.playToClient(Info.TYPE, Info.CODEC, (payload, context) -> {
            latest = payload;
            if (payload.open()) ClientHooks.openOrders(payload.pos());
        });
    }

    /**
     * The open flag is echoed back in the Info reply and decides whether the client opens the
     * screen.
     */
    public record Request(BlockPos pos, boolean open) implements CustomPacketPayload {
        public static final Type<Request> TYPE = new Type<>(MechanicalWorkshop.id("order_request"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Request> CODEC = StreamCodec.composite(
                POS, Request::pos, ByteBufCodecs.BOOL, Request::open, Request::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * The count travels as a VarInt, which costs one byte for values below 128.
     */
    public record Place(BlockPos pos, ResourceLocation recipe, int count) implements CustomPacketPayload {
        public static final Type<Place> TYPE = new Type<>(MechanicalWorkshop.id("order_place"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Place> CODEC = StreamCodec.composite(
                POS, Place::pos, ResourceLocation.STREAM_CODEC, Place::recipe,
                ByteBufCodecs.VAR_INT, Place::count, Place::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record Cancel(BlockPos pos, boolean all) implements CustomPacketPayload {
        public static final Type<Cancel> TYPE = new Type<>(MechanicalWorkshop.id("order_cancel"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Cancel> CODEC = StreamCodec.composite(
                POS, Cancel::pos, ByteBufCodecs.BOOL, Cancel::all, Cancel::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * The recipe travels as a plain string rather than a ResourceLocation so that "" can stand for
     * no recipe.
     */
    public record Auto(BlockPos pos, boolean on, String recipe) implements CustomPacketPayload {
        public static final Type<Auto> TYPE = new Type<>(MechanicalWorkshop.id("order_auto"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Auto> CODEC = StreamCodec.composite(
                POS, Auto::pos, ByteBufCodecs.BOOL, Auto::on, ByteBufCodecs.STRING_UTF8, Auto::recipe, Auto::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * station carries the StationType id, for example "press". The hand-written codec writes
     * fields in declaration order.
     */
    public record Entry(ResourceLocation id, List<ItemStack> inputs, List<ItemStack> outputs,
                        String fluidIn, String fluidOut, String heat, String station) {
        private static final StreamCodec<RegistryFriendlyByteBuf, List<ItemStack>> STACKS =
                ItemStack.STREAM_CODEC.apply(ByteBufCodecs.list());

        /**
         * The decoder reads in the same order the encoder writes; Java evaluates constructor
         * arguments left to right, so the inline reads stay aligned with the writes.
         */
        static final StreamCodec<RegistryFriendlyByteBuf, Entry> CODEC = StreamCodec.of(
                (buf, e) -> {
                    ResourceLocation.STREAM_CODEC.encode(buf, e.id);
                    STACKS.encode(buf, e.inputs);
                    STACKS.encode(buf, e.outputs);
                    buf.writeUtf(e.fluidIn);
                    buf.writeUtf(e.fluidOut);
                    buf.writeUtf(e.heat);
                    buf.writeUtf(e.station);
                },
                buf -> new Entry(ResourceLocation.STREAM_CODEC.decode(buf),
                        STACKS.decode(buf), STACKS.decode(buf), buf.readUtf(), buf.readUtf(), buf.readUtf(), buf.readUtf()));
    }

    /**
     * total and done are order progress counters, and status is the workshop status enum's
     * lowercased name.
     */
    public record Info(BlockPos pos, boolean open, List<Entry> entries, int stations, boolean linked,
                       String recipe, int total, int done, String status,
                       boolean auto, String autoRecipe, List<String> queue)
            implements CustomPacketPayload {
        public static final Type<Info> TYPE = new Type<>(MechanicalWorkshop.id("order_info"));
        private static final StreamCodec<RegistryFriendlyByteBuf, List<Entry>> ENTRIES =
                Entry.CODEC.apply(ByteBufCodecs.list());
        private static final StreamCodec<ByteBuf, List<String>> STRINGS =
                ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list());
        /**
         * Any field added here must be written and read at the same position in both lambdas, or
         * every later field is misread.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Info> CODEC = StreamCodec.of(
                (buf, i) -> {
                    POS.encode(buf, i.pos);
                    buf.writeBoolean(i.open);
                    ENTRIES.encode(buf, i.entries);
                    buf.writeVarInt(i.stations);
                    buf.writeBoolean(i.linked);
                    buf.writeUtf(i.recipe);
                    buf.writeVarInt(i.total);
                    buf.writeVarInt(i.done);
                    buf.writeUtf(i.status);
                    buf.writeBoolean(i.auto);
                    buf.writeUtf(i.autoRecipe);
                    STRINGS.encode(buf, i.queue);
                },
                buf -> new Info(POS.decode(buf), buf.readBoolean(), ENTRIES.decode(buf),
                        buf.readVarInt(), buf.readBoolean(), buf.readUtf(),
                        buf.readVarInt(), buf.readVarInt(), buf.readUtf(),
                        buf.readBoolean(), buf.readUtf(), STRINGS.decode(buf)));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
