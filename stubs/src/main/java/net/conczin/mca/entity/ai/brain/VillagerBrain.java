// Stand-in for MCA's VillagerBrain: mood, personality and panic of an MCA villager.
package net.conczin.mca.entity.ai.brain;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public class VillagerBrain {
    /**
     * These values are fixed when built, while in MCA a villager's mood changes during play.
     */
    private final int mood;
    @Nullable
    private final ResourceLocation personality;
    private final boolean panicking;

    public VillagerBrain(int mood, @Nullable ResourceLocation personality, boolean panicking) {
        this.mood = mood;
        this.personality = personality;
        this.panicking = panicking;
    }

    public int getMoodValue() {
        return mood;
    }

    @Nullable
    public ResourceLocation getPersonalityId() {
        return personality;
    }

    public boolean isPanicking() {
        return panicking;
    }
}
