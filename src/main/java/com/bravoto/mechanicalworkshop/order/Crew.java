package com.bravoto.mechanicalworkshop.order;

import net.minecraft.world.entity.npc.Villager;

/**
 * Who works now: workshops and porter posts only employ villagers on shift.
 */
public final class Crew {
    private Crew() {
    }

    /** A villager is on shift while it is awake and not panicking. */
    public static boolean onShift(Villager villager) {
        // JobsTest checks both cases: a plain villager is on shift, and a panicking MCA villager
        // is not.
        return !villager.isSleeping() && !McaVillagers.isPanicking(villager);
    }
}
