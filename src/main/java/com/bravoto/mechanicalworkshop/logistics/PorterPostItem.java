/*
 * Lets the player pick the porter post's two inventories with the item before placing it. A
 * right-click event handler stores each pick as a packed position plus face in the stack's custom
 * data. place refuses to put the block down until both picks are set and lie within RANGE of the
 * placement position, then hands them to the new block entity's link. The tooltip lists whichever
 * picks are set.
 */
package com.bravoto.mechanicalworkshop.logistics;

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
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * The porter post's item, which links the post's inventories itself. First use
 * fixes the input (inventory with its face), second fixes the output; a third
 * use starts over. Placing the post copies both links into the block.
 */
public class PorterPostItem extends BlockItem {
    public PorterPostItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    /** Right-clicking an inventory with the item (not sneaking) marks it
     *  instead of placing the post; everything else falls through. */
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();
        // Sneaking skips the selection, so the post can be placed against an inventory.
        if (!(stack.getItem() instanceof PorterPostItem) || player.isShiftKeyDown()) return;
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        // Clicking a post itself is left to the normal handling.
        if (level.getBlockState(pos).getBlock() instanceof PorterPostBlock) return;
        // Only blocks that expose an item handler on the clicked face or unsided can be selected;
        // any other block places normally.
        if (level.getCapability(Capabilities.ItemHandler.BLOCK, pos, event.getFace()) == null
                && level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null) == null) return;
        // Cancelled on both sides so neither side places the block; only the server, and only for
        // the main hand, records the pick.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide));
        if (level.isClientSide || event.getHand() != InteractionHand.MAIN_HAND) return;
        // A null face is stored as UP.
        select(stack, player, pos, event.getFace() != null ? event.getFace() : Direction.UP);
    }

    private static void select(ItemStack stack, Player player, BlockPos pos, Direction face) {
        CompoundTag tag = getLinks(stack);
        if (!tag.contains("In") || tag.contains("Out")) {
            // None yet, or a complete pair already: start a new input.
            tag = new CompoundTag();
            tag.putLong("In", pos.asLong());
            tag.putInt("InFace", face.get3DDataValue());
            player.displayClientMessage(Component.translatable("message.mechanicalworkshop.porter.input",
                    pos.toShortString()), true);
        } else if (tag.getLong("In") == pos.asLong()) {
            player.displayClientMessage(Component.translatable("message.mechanicalworkshop.porter.same"), true);
        } else {
            tag.putLong("Out", pos.asLong());
            tag.putInt("OutFace", face.get3DDataValue());
            player.displayClientMessage(Component.translatable("message.mechanicalworkshop.porter.output",
                    pos.toShortString()), true);
        }
        // getLinks returns a copy, so the edit only takes effect once it is written back here.
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    private static CompoundTag getLinks(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    @Override
    public InteractionResult place(BlockPlaceContext context) {
        CompoundTag tag = getLinks(context.getItemInHand());
        Player player = context.getPlayer();
        if (!tag.contains("In") || !tag.contains("Out")) {
            // The message is sent only on the server so it is not shown twice.
            if (player != null && !context.getLevel().isClientSide) {
                player.displayClientMessage(Component.translatable("message.mechanicalworkshop.porter.select_first"), true);
            }
            return InteractionResult.FAIL;
        }
        BlockPos in = BlockPos.of(tag.getLong("In"));
        BlockPos out = BlockPos.of(tag.getLong("Out"));
        BlockPos at = context.getClickedPos();
        // Squared distances are compared against 144: an offset of 12,0,0 gives 144 and passes,
        // while 12,1,0 gives 145 and fails.
        int max = PorterPostBlockEntity.RANGE * PorterPostBlockEntity.RANGE;
        if (at.distSqr(in) > max || at.distSqr(out) > max) {
            if (player != null && !context.getLevel().isClientSide) {
                player.displayClientMessage(Component.translatable("message.mechanicalworkshop.porter.too_far",
                        PorterPostBlockEntity.RANGE), true);
            }
            return InteractionResult.FAIL;
        }
        // Links are written only after a successful server-side placement, once the block entity
        // exists. The stack's links are not cleared, so the remaining items place further posts
        // with the same pair.
        InteractionResult result = super.place(context);
        if (result.consumesAction() && !context.getLevel().isClientSide
                && context.getLevel().getBlockEntity(at) instanceof PorterPostBlockEntity post) {
            post.link(in, Direction.from3DDataValue(tag.getInt("InFace")),
                    out, Direction.from3DDataValue(tag.getInt("OutFace")));
        }
        return result;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip,
                                TooltipFlag flag) {
        CompoundTag tag = getLinks(stack);
        // The help line always shows; position lines appear only for links that are set.
        tooltip.add(Component.translatable("tooltip.mechanicalworkshop.porter.help").withStyle(ChatFormatting.GRAY));
        if (tag.contains("In")) {
            tooltip.add(Component.translatable("tooltip.mechanicalworkshop.porter.input",
                    BlockPos.of(tag.getLong("In")).toShortString()));
        }
        if (tag.contains("Out")) {
            tooltip.add(Component.translatable("tooltip.mechanicalworkshop.porter.output",
                    BlockPos.of(tag.getLong("Out")).toShortString()));
        }
    }
}
