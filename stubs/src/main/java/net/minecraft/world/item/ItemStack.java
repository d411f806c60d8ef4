// Stand-in for Minecraft's ItemStack: item, count and data components.
package net.minecraft.world.item;

import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;

@SuppressWarnings("unchecked")
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Void) null);
    /** count, item id, then the components that have a stream codec; empty stacks are refused like the real codec. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of((buf, stack) -> {
        // Throws IllegalArgumentException, where the game's codec throws Netty's EncoderException
        // or DecoderException; the item also goes as its resource location rather than the game's
        // numeric registry id, so the bytes differ from the game's.
        if (stack.isEmpty()) throw new IllegalArgumentException("Empty ItemStack not allowed");
        buf.writeVarInt(stack.count);
        buf.writeResourceLocation(BuiltInRegistries.ITEM.getKey(stack.item));
        List<DataComponentType<?>> synced = stack.components.keySet().stream().filter(t -> t.streamCodec() != null).toList();
        buf.writeVarInt(synced.size());
        for (DataComponentType<?> type : synced) {
            buf.writeResourceLocation(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type));
            ((DataComponentType<Object>) type).streamCodec().encode(buf, stack.components.get(type));
        }
    }, buf -> {
        int count = buf.readVarInt();
        if (count <= 0) throw new IllegalArgumentException("Empty ItemStack not allowed");
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(buf.readResourceLocation()), count);
        for (int n = buf.readVarInt(); n > 0; n--) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(buf.readResourceLocation());
            stack.components.put(type, type.streamCodec().decode(buf));
        }
        return stack;
    });

    @Nullable
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    private ItemStack(Void unused) { this.item = null; }
    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int n) { count += n; }
    public void shrink(int n) { count -= n; }

    public ItemStack split(int n) {
        int taken = Math.min(n, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() { return copyWithCount(getCount()); }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, n);
        copy.components.putAll(components);
        return copy;
    }

    /**
     * Reads only the item's default, where the game reads the stack's max_stack_size component, so
     * a stack-size override set on this stack is ignored here.
     */
    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }
    public boolean isStackable() { return getMaxStackSize() > 1; }
    public boolean is(Item other) { return getItem() == other; }
    public boolean is(TagKey<Item> tag) { return getItem().builtInRegistryHolder().is(tag); }
    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.is(b.getItem()); }
    /** The container the item leaves once used up, such as a bucket; EMPTY for most items. */
    public ItemStack getCraftingRemainingItem() {
        Item rest = getItem().craftingRemainingItem;
        return rest == null ? EMPTY : new ItemStack(rest);
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.is(b.getItem()) && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
    }

    @Nullable
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    @Nullable
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @Nullable
    public <T> T remove(DataComponentType<? extends T> type) { return (T) components.remove(type); }

    public Component getHoverName() { return getItem().getName(this); }

    /** {id, count, components: {type id: value}} like the real 1.21 format; components without a codec are not saved. */
    public Tag save(HolderLookup.Provider registries) {
        // The registries argument is ignored and values go through plain NbtOps, where the game
        // encodes with registry-aware ops.
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        tag.putInt("count", count);
        CompoundTag saved = new CompoundTag();
        components.forEach((type, value) -> {
            if (type.codec() != null) {
                ((DataComponentType<Object>) type).codec().encodeStart(NbtOps.INSTANCE, value).result()
                        .ifPresent(t -> saved.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(), t));
            }
        });
        if (!saved.isEmpty()) tag.put("components", saved);
        return tag;
    }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        // Any failure gives an empty Optional with nothing logged, where the game logs the invalid
        // item; the registries argument is ignored.
        try {
            return Optional.of(read((CompoundTag) tag));
        } catch (RuntimeException e) {
            return Optional.empty();
        }
    }

    /** Stand-in plumbing for recipe JSON: {"id", "count"?, "components"?}, the same shape as the saved tag. */
    public static ItemStack fromJson(JsonObject json) {
        return read((CompoundTag) NbtOps.INSTANCE.fromJson(json));
    }

    private static ItemStack read(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.parse(tag.getString("id"));
        if (!BuiltInRegistries.ITEM.containsKey(id)) throw new IllegalArgumentException("Unknown item '" + id + "'");
        // Any count is taken here, including zero or above 99, and minecraft:air is accepted; the
        // game's codec requires a non-air item and a count from 1 to 99.
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(id), tag.contains("count") ? tag.getInt("count") : 1);
        CompoundTag saved = tag.getCompound("components");
        for (String key : saved.getAllKeys()) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(key));
            if (type == null || type.codec() == null) throw new IllegalArgumentException("Unknown component '" + key + "'");
            stack.components.put(type, type.codec().parse(NbtOps.INSTANCE, saved.get(key)).getOrThrow());
        }
        return stack;
    }

    @Override
    public String toString() { return getCount() + " " + getItem(); }
}
