// Stand-in for Minecraft's Mob: NoAi flag, look control, equipment drop chances.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private final LookControl lookControl = new LookControl(this);
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    public boolean isNoAi() {
        return noAi;
    }

    /**
     * Only stored; nothing here reads them, whereas Minecraft uses them when a mob drops its
     * equipment.
     */
    public void setDropChance(EquipmentSlot slot, float chance) {
        dropChances.put(slot, chance);
    }
}
