// Stand-in for FML's FMLEnvironment: the side the host runs (the host sets it; CLIENT when it runs a client).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.DEDICATED_SERVER;
}
