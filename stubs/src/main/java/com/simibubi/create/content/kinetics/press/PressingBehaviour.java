// Stand-in for Create's PressingBehaviour: whether the press head is running (only when powered, never here).
package com.simibubi.create.content.kinetics.press;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

public class PressingBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<PressingBehaviour> TYPE = new BehaviourType<>("Pressing");
    public boolean running;

    public PressingBehaviour(SmartBlockEntity be) {
        super(be);
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }
}
