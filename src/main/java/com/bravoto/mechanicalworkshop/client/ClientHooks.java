package com.bravoto.mechanicalworkshop.client;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/**
 * Client-only calls, kept out of the common code paths.
 */
public final class ClientHooks {
    private ClientHooks() {
    }

    /**
     * Only call this on the client; it opens the screen through the Minecraft client instance.
     */
    public static void openOrders(BlockPos pos) {
        Minecraft.getInstance().setScreen(new OrderScreen(pos));
    }
}
