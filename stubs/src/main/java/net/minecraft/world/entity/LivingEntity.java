// Stand-in for Minecraft's LivingEntity: equipment slots, hands, a brain, sleeping.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    protected Brain<?> brain = new Brain<>(List.of());
    public boolean swinging;
    private boolean sleeping;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public void swing(InteractionHand hand) {
        swinging = true;
    }

    /**
     * Always false, and Villager here does not override it, whereas Minecraft's villagers can be
     * babies.
     */
    public boolean isBaby() {
        return false;
    }

    public Brain<?> getBrain() {
        return brain;
    }

    public boolean isSleeping() {
        return sleeping;
    }

    /**
     * Ignores the position and only sets the flag; Minecraft also moves and poses the entity at
     * the bed.
     */
    public void startSleeping(BlockPos pos) {
        sleeping = true;
    }

    public void stopSleeping() {
        sleeping = false;
    }
}
