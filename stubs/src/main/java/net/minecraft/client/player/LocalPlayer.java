// Stand-in for Minecraft's LocalPlayer: the client's own player, in the client level.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    /** Plumbing: the player of the client level. */
    public LocalPlayer(ClientLevel level) {
        super(level);
    }
}
