/*
 * Ponder plugin for the mechanicalworkshop mod id: registerScenes attaches one storyboard,
 * WorkshopScenes.basics under the scene id workshop_basics, to all eight names in WORKSHOPS, so
 * each of those components opens the same scene.
 */
package com.bravoto.mechanicalworkshop.client.ponder;

import com.bravoto.mechanicalworkshop.MechanicalWorkshop;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.minecraft.resources.ResourceLocation;

/**
 * Registers the workshop overview scene for every workshop block.
 */
public class WorkshopPonderPlugin implements PonderPlugin {
    private static final String[] WORKSHOPS = {
            "press_workshop", "saw_workshop", "mixer_workshop", "compactor_workshop",
            "mill_workshop", "processor_workshop", "spout_workshop", "assembly_workshop"
    };

    @Override
    public String getModId() {
        return "mechanicalworkshop";
    }

    @Override
    public void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        ResourceLocation[] components = new ResourceLocation[WORKSHOPS.length];
        // Each name becomes a ResourceLocation through MechanicalWorkshop.id; the array order has
        // no effect on the scene.
        for (int i = 0; i < WORKSHOPS.length; i++) components[i] = MechanicalWorkshop.id(WORKSHOPS[i]);
        helper.forComponents(components).addStoryBoard("workshop_basics", WorkshopScenes::basics);
    }
}
