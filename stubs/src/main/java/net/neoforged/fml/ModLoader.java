// Stand-in for FML's ModLoader: constructs a mod on its own bus and posts registration, capability, payload and setup events.
package net.neoforged.fml;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Map<String, ModContainer> LOADED = new HashMap<>();

    /** Boots the game, constructs the mod with the (IEventBus) / (IEventBus, ModContainer) / () its constructor
     *  takes, posts the events in the game's order; client makes the dist CLIENT. A mod loads once per JVM. */
    public static synchronized ModContainer load(Class<?> modClass, String modId, boolean client) {
        if (LOADED.containsKey(modId)) {
            return LOADED.get(modId);
        }
        Bootstrap.bootStrap();
        if (client) {
            FMLEnvironment.dist = Dist.CLIENT;
        }
        IEventBus bus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modId, bus);
        LOADED.put(modId, container);
        Constructor<?> constructor = modClass.getConstructors()[0];
        Object[] args = new Object[constructor.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            // Every parameter not typed ModContainer gets the bus, so a Dist parameter, which FML
            // would fill, fails here.
            args[i] = constructor.getParameterTypes()[i] == ModContainer.class ? container : bus;
        }
        try {
            constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // RegisterEvent fires only for these ten registries, while NeoForge fires it for every
        // registry.
        register(bus, Registries.BLOCK, BuiltInRegistries.BLOCK);
        register(bus, Registries.ITEM, BuiltInRegistries.ITEM);
        register(bus, Registries.FLUID, BuiltInRegistries.FLUID);
        register(bus, Registries.BLOCK_ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE);
        register(bus, Registries.ENTITY_TYPE, BuiltInRegistries.ENTITY_TYPE);
        register(bus, Registries.POINT_OF_INTEREST_TYPE, BuiltInRegistries.POINT_OF_INTEREST_TYPE);
        register(bus, Registries.VILLAGER_PROFESSION, BuiltInRegistries.VILLAGER_PROFESSION);
        register(bus, Registries.CREATIVE_MODE_TAB, BuiltInRegistries.CREATIVE_MODE_TAB);
        register(bus, Registries.RECIPE_TYPE, BuiltInRegistries.RECIPE_TYPE);
        register(bus, Registries.RECIPE_SERIALIZER, BuiltInRegistries.RECIPE_SERIALIZER);
        bus.post(new RegisterCapabilitiesEvent());
        bus.post(new RegisterPayloadHandlersEvent());
        // Posted on the calling thread, whereas FML dispatches setup events to mods in parallel.
        bus.post(new FMLCommonSetupEvent());
        if (client) {
            bus.post(new FMLClientSetupEvent());
        }
        return container;
    }

    private static <T> void register(IEventBus bus, ResourceKey<? extends Registry<T>> key, Registry<T> registry) {
        bus.post(new RegisterEvent(key, registry));
    }
}
