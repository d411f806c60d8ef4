// Stand-in for Create's SmartBlockEntity: a block entity carrying behaviours looked up by their type.
package com.simibubi.create.foundation.blockEntity;

import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class SmartBlockEntity extends BlockEntity {
    private final Map<BehaviourType<?>, BlockEntityBehaviour> behaviours = new HashMap<>();

    public SmartBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Stand-in plumbing (real Create collects them in addBehaviours): registers a behaviour under its type. */
    protected <T extends BlockEntityBehaviour> T attach(T behaviour) {
        behaviours.put(behaviour.getType(), behaviour);
        return behaviour;
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntityBehaviour> T getBehaviour(BehaviourType<T> type) {
        return (T) behaviours.get(type);
    }

    /**
     * Empty here; Create's tick initializes, then ticks every attached behaviour.
     */
    public void tick() {
    }
}
