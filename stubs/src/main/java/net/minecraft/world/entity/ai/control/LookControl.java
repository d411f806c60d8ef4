// Stand-in for Minecraft's LookControl: remembers where the mob was told to look.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;

    public LookControl(Mob mob) {
    }

    public void setLookAt(Vec3 target) {
        setLookAt(target.x, target.y, target.z);
    }

    public void setLookAt(double x, double y, double z) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
    }
}
