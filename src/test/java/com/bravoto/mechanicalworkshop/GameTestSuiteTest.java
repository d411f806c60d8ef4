package com.bravoto.mechanicalworkshop;

import com.bravoto.mechanicalworkshop.test.WorkshopGameTests;

import java.util.stream.Stream;

import net.minecraft.gametest.framework.GameTestRegistry;
import net.minecraft.gametest.framework.GameTestServer;
import net.neoforged.fml.loading.HostLauncher;

import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

/** The mod's own game tests, booted through the host and run by the stand-in game-test server. */
class GameTestSuiteTest {
    @TestFactory
    Stream<DynamicTest> workshopGameTests() {
        // The host is booted before the game tests are collected, so each one runs against the
        // loaded mod.
        HostLauncher.boot();
        // Each game test becomes its own JUnit test under its game-test name, so a failure shows
        // which one failed.
        return GameTestRegistry.forClass(WorkshopGameTests.class).stream()
                .map(test -> DynamicTest.dynamicTest(test.testName(), () -> GameTestServer.run(test)));
    }
}
