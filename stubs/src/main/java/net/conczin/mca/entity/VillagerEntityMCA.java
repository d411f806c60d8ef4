// Stand-in for MCA's VillagerEntityMCA: a villager with an MCA brain (mood, personality, panic).
package net.conczin.mca.entity;

import net.conczin.mca.entity.ai.brain.VillagerBrain;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;

public class VillagerEntityMCA extends Villager {
    private final VillagerBrain villagerBrain;

    public VillagerEntityMCA(EntityType<? extends Villager> type, Level level, VillagerBrain villagerBrain) {
        super(type, level);
        this.villagerBrain = villagerBrain;
    }

    public VillagerBrain getVillagerBrain() {
        return villagerBrain;
    }
}
