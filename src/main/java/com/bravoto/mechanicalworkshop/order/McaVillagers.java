/*
 * Reads an MCA villager's mood, personality and panic state through reflection and turns mood and
 * personality into a work speed factor. resolve() looks up the MCA class and methods once, and
 * brainOf() gates every read on that lookup. A reflection error during any later read calls
 * disable(), which clears the class reference so resolve() reports false from then on. Callers get
 * neutral values (1.0 or false) whenever MCA is absent or has been disabled.
 */
package com.bravoto.mechanicalworkshop.order;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.Villager;

import org.slf4j.Logger;

public final class McaVillagers {

    /** Work factors at the worst and the best MCA mood; a neutral mood gives 1.0. */
    public static final float WORST_MOOD_FACTOR = 0.7f;
    public static final float BEST_MOOD_FACTOR = 1.2f;
    /**
     * Moods beyond plus or minus 15 are clamped, so the factor never goes outside the worst and
     * best values.
     */
    private static final int MOOD_RANGE = 15;

    /**
     * These factors multiply the mood factor: an upbeat villager at mood 15 gets 1.2 times 1.1,
     * about 1.32.
     */
    private static final Map<String, Float> PERSONALITY = Map.ofEntries(
            Map.entry("upbeat", 1.1f),
            Map.entry("greedy", 1.1f),
            Map.entry("introverted", 1.1f),
            Map.entry("friendly", 1.05f),
            Map.entry("extroverted", 1.05f),
            Map.entry("playful", 0.95f),
            Map.entry("flirty", 0.95f),
            Map.entry("gloomy", 0.95f),
            Map.entry("anxious", 0.95f),
            Map.entry("crabby", 0.95f),
            Map.entry("relaxed", 0.9f));

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Set once the lookup has been tried; after that, a null mcaVillager means MCA support is off.
     */
    private static boolean resolved;
    private static Class<?> mcaVillager;
    private static Method getBrain;
    private static Method getMoodValue;
    private static Method getPersonalityId;
    private static Method isPanicking;

    private McaVillagers() {
    }

    /** 1.0 for a plain villager, an MCA villager without a brain, and any reflection failure. */
    public static float workFactor(Villager villager) {
        Object brain = brainOf(villager);
        if (brain == null) {
            return 1.0f;
        }
        try {
            // A result of an unexpected type fails the cast with a RuntimeException, which is
            // caught below and disables MCA reads.
            int mood = (int) getMoodValue.invoke(brain);
            ResourceLocation personality = (ResourceLocation) getPersonalityId.invoke(brain);
            // A null personality becomes an empty path, which personalityFactor maps to 1.0.
            return combine(mood, personality == null ? "" : personality.getPath());
        } catch (ReflectiveOperationException | RuntimeException e) {
            disable(e);
            return 1.0f;
        }
    }

    /** Whether an MCA villager is panicking; false for other villagers and on any reflection failure. */
    public static boolean isPanicking(Villager villager) {
        Object brain = brainOf(villager);
        if (brain == null) {
            return false;
        }
        try {
            return (boolean) isPanicking.invoke(brain);
        } catch (ReflectiveOperationException | RuntimeException e) {
            disable(e);
            return false;
        }
    }

    /** Linear from the worst to the best factor over the clamped mood range, 1.0 at mood 0. */
    public static float moodFactor(int mood) {
        // Mood -30 clamps to -15 and gives 1 + 0.3 × (-15) / 15 = 0.7; mood 5 gives 1 + 0.2 × 5 /
        // 15, about 1.067.
        int clamped = Math.max(-MOOD_RANGE, Math.min(MOOD_RANGE, mood));
        return clamped < 0
                ? 1.0f + (1.0f - WORST_MOOD_FACTOR) * clamped / MOOD_RANGE
                : 1.0f + (BEST_MOOD_FACTOR - 1.0f) * clamped / MOOD_RANGE;
    }

    /** Mood factor times personality factor. */
    static float combine(int mood, String personalityPath) {
        return moodFactor(mood) * personalityFactor(personalityPath);
    }

    /** The MCA villager brain, reached by reflection so MCA stays optional; null for other villagers. */
    private static Object brainOf(Villager villager) {
        // resolve() runs first, so mcaVillager is non-null when isInstance is called.
        if (!resolve() || !mcaVillager.isInstance(villager)) {
            return null;
        }
        try {
            return getBrain.invoke(villager); // VillagerBrain
        } catch (ReflectiveOperationException | RuntimeException e) {
            disable(e);
            return null;
        }
    }

    /** Unknown personalities count as 1.0. */
    public static float personalityFactor(String personalityPath) {
        return PERSONALITY.getOrDefault(personalityPath, 1.0f);
    }

    private static boolean resolve() {
        // After the first call this returns the cached outcome, including a later disable().
        if (resolved) {
            return mcaVillager != null;
        }
        // Set before the lookup, so a failed lookup is never retried.
        resolved = true;
        try {
            mcaVillager = Class.forName("net.conczin.mca.entity.VillagerEntityMCA");
            getBrain = mcaVillager.getMethod("getVillagerBrain");
            Class<?> brain = Class.forName("net.conczin.mca.entity.ai.brain.VillagerBrain");
            getMoodValue = brain.getMethod("getMoodValue");
            getPersonalityId = brain.getMethod("getPersonalityId");
            isPanicking = brain.getMethod("isPanicking");
        } catch (ReflectiveOperationException | LinkageError e) {
            mcaVillager = null;
        }
        return mcaVillager != null;
    }

    private static void disable(Exception e) {
        LOGGER.warn("MCA mood/personality could not be read, ignoring it from now on", e);
        // resolved stays true, so clearing mcaVillager turns every later read into the neutral
        // default for the rest of the run.
        mcaVillager = null;
    }
}
