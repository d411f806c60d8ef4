// Stand-in for Minecraft's GameTestServer: runs one test in a fresh server and level, ticking until it succeeds or times out.
package net.minecraft.gametest.framework;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public class GameTestServer {
    /** Where every test's (empty, all-air 16x8x16) structure sits. */
    public static final BlockPos ORIGIN = new BlockPos(0, 64, 0);

    /** Runs the test; throws GameTestAssertException on a failed assertion, any other exception, or a timeout. */
    public static void run(TestFunction test) {
        ServerLevel level = new MinecraftServer().overworld();
        GameTestHelper helper = new GameTestHelper(level, ORIGIN);
        try {
            test.function().accept(helper);
            while (!helper.succeeded) {
                if (helper.getTick() >= test.maxTicks()) {
                    throw new GameTestAssertException(test.testName() + " timed out after " + test.maxTicks() + " ticks");
                }
                level.tick();
                helper.tick();
            }
        } catch (GameTestAssertException e) {
            throw e;
        } catch (RuntimeException e) {
            GameTestAssertException failure = new GameTestAssertException(test.testName() + " failed: " + e);
            failure.initCause(e);
            throw failure;
        }
    }
}
