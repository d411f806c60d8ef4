// Stand-in for Minecraft's Brain: the memories an entity registers; reading an unregistered memory throws.
package net.minecraft.world.entity.ai;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Optional<?>> memories = new HashMap<>();

    public Brain(Collection<? extends MemoryModuleType<?>> memoryTypes) {
        for (MemoryModuleType<?> type : memoryTypes) {
            memories.put(type, Optional.empty());
        }
    }

    @SuppressWarnings("unchecked")
    public <U> Optional<U> getMemory(MemoryModuleType<U> type) {
        Optional<?> memory = memories.get(type);
        if (memory == null) {
            throw new IllegalStateException("Unregistered memory fetched: " + type);
        }
        return (Optional<U>) memory;
    }

    /**
     * Empty collections are stored as is; Minecraft erases the memory instead.
     */
    public <U> void setMemory(MemoryModuleType<U> type, @Nullable U value) {
        if (memories.containsKey(type)) {
            memories.put(type, Optional.ofNullable(value));
        }
    }
}
