// Stand-in for Minecraft's TestFunction: one game test, its structure and its tick budget.
package net.minecraft.gametest.framework;

import java.util.function.Consumer;

public record TestFunction(String batchName, String testName, String structureName, int maxTicks,
        Consumer<GameTestHelper> function) {
}
