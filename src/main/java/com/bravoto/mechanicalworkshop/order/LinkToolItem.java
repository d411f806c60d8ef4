/*
 * Defines a link item whose main-hand right clicks, handled in a static event handler, pick a
 * workshop and then link clicked inventories to it as supply or delivery. The state kept between
 * clicks lives in the stack's CUSTOM_DATA tag: "W" holds the workshop position as a long, and
 * "NextIsDelivery" alternates the role given to the next inventory. Clicking a workshop replaces
 * the whole tag, so the alternation starts again with supply. Only the server side changes data;
 * the client just cancels the event with a success result.
 */
package com.bravoto.mechanicalworkshop.order;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/** Links a workshop to its supply and delivery inventories.
 *
 *  Right-click the workshop first, then inventories: the clicks alternate between setting the
 *  supply and the delivery point.
 */
public class LinkToolItem extends Item {

    public LinkToolItem(Item.Properties properties) {
        super(properties);
    }

    /** Handles main-hand right clicks on a workshop or any block with an item handler capability,
     *  and cancels the event for those. */
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();
        // Other items and off-hand clicks are left to normal handling.
        if (!(stack.getItem() instanceof LinkToolItem) || event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        boolean workshop = level.getBlockEntity(pos) instanceof WorkshopBlockEntity;
        // The capability is tried on the clicked face first, then with no side, so blocks exposing
        // it on only one of these still count.
        boolean handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, event.getFace()) != null
                || level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null) != null;
        if (!workshop && !handler) {
            return;
        }
        // The event is cancelled on both sides so the clicked block's own interaction does not
        // also run.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide));
        if (level.isClientSide) {
            return;
        }

        CompoundTag tag = tagOf(stack);
        if (workshop) {
            // A fresh tag drops any earlier NextIsDelivery, so the next inventory becomes the
            // supply.
            tag = new CompoundTag();
            tag.putLong("W", pos.asLong());
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
            player.displayClientMessage(Component.translatable("message.mechanicalworkshop.link.workshop"), true);
            return;
        }
        // The stored workshop may be missing or gone; contains("W") guards the read, and the
        // instanceof check covers a removed workshop.
        if (!tag.contains("W") || !(level.getBlockEntity(BlockPos.of(tag.getLong("W")))
                instanceof WorkshopBlockEntity workshopBe)) {
            player.displayClientMessage(Component.translatable("message.mechanicalworkshop.link.select_first"), true);
            return;
        }
        // Inventories must lie within 12 blocks of the workshop.
        if (pos.distSqr(workshopBe.getBlockPos()) > WorkshopBlockEntity.RANGE * WorkshopBlockEntity.RANGE) {
            // The comparison is on squared distance: with a range of 12, an offset of (12, 0, 0)
            // gives 144 and passes, while (12, 1, 0) gives 145 and fails.
            player.displayClientMessage(Component.translatable("message.mechanicalworkshop.link.too_far", WorkshopBlockEntity.RANGE), true);
            return;
        }
        // A null face falls back to UP.
        Direction face = event.getFace() != null ? event.getFace() : Direction.UP;
        // A missing key reads as false, so the first inventory after a workshop click becomes the
        // supply.
        if (!tag.getBoolean("NextIsDelivery")) {
            workshopBe.setSupply(pos, face);
            player.displayClientMessage(Component.translatable(
                    "message.mechanicalworkshop.link.supply", pos.toShortString()), true);
        } else {
            workshopBe.setDelivery(pos, face);
            player.displayClientMessage(Component.translatable(
                    "message.mechanicalworkshop.link.delivery", pos.toShortString()), true);
        }
        // tagOf returns a copy, so the flipped flag only persists once the tag is written back to
        // the stack.
        tag.putBoolean("NextIsDelivery", !tag.getBoolean("NextIsDelivery"));
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    private static CompoundTag tagOf(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The help tooltip is the same for every stack, whatever it has linked.
        tooltip.add(Component.translatable("tooltip.mechanicalworkshop.link.help").withStyle(ChatFormatting.GRAY));
    }
}
