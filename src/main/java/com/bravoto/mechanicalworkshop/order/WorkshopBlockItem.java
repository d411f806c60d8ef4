/*
 * Turns each machine block's item into a tool that remembers an output inventory and then places
 * the block. A right-click on a block with an item-handler capability goes through
 * onRightClickBlock to select, which toggles the target position and clicked face in the stack's
 * custom data. place checks that stored position against the range before the normal placement
 * runs. After a successful server-side placement it copies the position and face into the new
 * block entity. The tooltip reads the same custom data to show the current selection.
 */
package com.bravoto.mechanicalworkshop.order;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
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

/** Item form of each machine block. Carries the *output delivery* selection.
 *
 *  Right-click an inventory to select it (click again to clear) as the target this machine delivers its
 *  outputs to. The inventory must be within 12 blocks at place time.
 */
public class WorkshopBlockItem extends BlockItem {

    public WorkshopBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    /** Right-click an inventory to select it as the output target. */
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();
        // Sneaking skips selection, so a sneak-click on an inventory falls through to the normal
        // use and placement path.
        if (!(stack.getItem() instanceof WorkshopBlockItem) || player.isShiftKeyDown()) return;
        Level level = event.getLevel();
        BlockPos clicked = event.getPos();
        // Only a genuine third-party inventory; not our workshop blocks.
        if (level.getBlockState(clicked).getBlock() instanceof WorkshopBlock) return;
        // The clicked face is tried first, then a side-less query, so inventories that expose a
        // handler on only some faces still count; if neither side answers, the event is left
        // alone.
        if (level.getCapability(Capabilities.ItemHandler.BLOCK, clicked, event.getFace()) == null && level.getCapability(Capabilities.ItemHandler.BLOCK, clicked, null) == null) return;

        // The event is cancelled on both sides, so the click neither opens the inventory nor
        // places the block against it.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide));
        // Only the server's main-hand event changes the stack; an off-hand click is still
        // cancelled but does nothing.
        if (level.isClientSide || event.getHand() != InteractionHand.MAIN_HAND) return;

        // remember the clicked face, defaulting to UP
        select(stack, player, clicked, event.getFace() != null ? event.getFace() : Direction.UP);
    }

    /**
     * Works as a toggle: clicking the stored position again removes both keys, and any other
     * inventory overwrites them. For example, selecting a chest, clicking it again clears it, and
     * clicking a second chest replaces the first.
     */
    private static void select(ItemStack stack, Player player, BlockPos target, Direction face) {
        CompoundTag tag = tagOf(stack);
        if (tag.contains("Out") && tag.getLong("Out") == target.asLong()) {
            tag.remove("Out");
            tag.remove("OutFace");
            player.displayClientMessage(Component.translatable("message.mechanicalworkshop.workshop.output_cleared"), true);
        } else {
            tag.putLong("Out", target.asLong());
            tag.putInt("OutFace", face.get3DDataValue());
            player.displayClientMessage(Component.translatable("message.mechanicalworkshop.workshop.output", target.toShortString()), true);
        }
        // tagOf hands back a copy, so edits only take effect once written back here; an emptied
        // tag drops the component entirely instead of storing an empty one.
        if (tag.isEmpty()) stack.remove(DataComponents.CUSTOM_DATA);
        else stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    private static CompoundTag tagOf(ItemStack stack) {
        // copyTag gives a detached tag, or an empty one when the stack has no custom data, so
        // callers can read keys without null checks.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    /** Refuses placement when the selected output is farther than 12 blocks away. */
    @Override
    public InteractionResult place(BlockPlaceContext context) {
        ItemStack stack = context.getItemInHand();
        CompoundTag tag = tagOf(stack);
        Player player = context.getPlayer();
        BlockPos pos = context.getClickedPos();

        boolean hasOutput = tag.contains("Out");
        if (hasOutput) {
            // Squared distances avoid a square root: an offset of (RANGE, 0, 0) gives exactly
            // RANGE² and is allowed, while (RANGE, 1, 0) exceeds it by 1 and is refused. The
            // message is sent only from the server so it appears once, but both sides return FAIL.
            if (pos.distSqr(BlockPos.of(tag.getLong("Out"))) > WorkshopBlockEntity.RANGE * WorkshopBlockEntity.RANGE) {
                if (player != null && !context.getLevel().isClientSide) {
                    player.displayClientMessage(Component.translatable("message.mechanicalworkshop.workshop.too_far", WorkshopBlockEntity.RANGE), true);
                }
                return InteractionResult.FAIL;
            }
        }

        InteractionResult result = super.place(context);

        // copy the selected output onto the freshly-placed block entity
        if (hasOutput && result.consumesAction() && !context.getLevel().isClientSide
                && context.getLevel().getBlockEntity(pos) instanceof WorkshopBlockEntity be) {
            // Runs only after placement consumed the action on the server and the block entity is
            // a workshop. A tag with Out but no OutFace reads 0, which from3DDataValue turns into
            // DOWN.
            be.setDelivery(BlockPos.of(tag.getLong("Out")),
                    Direction.from3DDataValue(tag.getInt("OutFace")));
        }
        return result;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        CompoundTag tag = tagOf(stack);
        // The about line is keyed by the item's registry path; the item registered as
        // "saw_workshop" looks up tooltip.mechanicalworkshop.saw_workshop.about.
        String id = BuiltInRegistries.ITEM.getKey(this).getPath();
        tooltip.add(Component.translatable("tooltip.mechanicalworkshop." + id + ".about").withStyle(ChatFormatting.YELLOW));
        tooltip.add(Component.translatable("tooltip.mechanicalworkshop.workshop.help").withStyle(ChatFormatting.GRAY));
        if (tag.contains("Out")) tooltip.add(Component.translatable("tooltip.mechanicalworkshop.workshop.output", BlockPos.of(tag.getLong("Out")).toShortString()));
    }
}
