/*
 * Builds the Ponder scene shared by the workshop blocks. On a 5 by 5 base plate it reveals, in
 * turn, the workshop, the touching input, the linked output chest and the machine column, each
 * with a text bubble that is a keyframe. Each step shows a section, waits 10 ticks, shows text and
 * then idles somewhat longer than the text lasts, so bubbles never overlap.
 */
package com.bravoto.mechanicalworkshop.client.ponder;

import com.bravoto.mechanicalworkshop.registry.ModItems;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

public class WorkshopScenes {
    /** The whole setup at a glance: the workshop, an input inventory touching it,
     *  the linked output chest and the machine it operates. */
    public static void basics(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("workshop_basics", "Workshops");
        // A plate from grid 0,0 with size 5 covers x and z from 0 to 4, which is where every
        // position below lies.
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(5);

        BlockPos workshop = util.grid().at(2, 1, 2);
        // The input at x=1 is directly west of the workshop, so it touches it. The output at z=0
        // is two blocks away, showing that it is linked rather than adjacent.
        BlockPos input = util.grid().at(1, 1, 2);
        BlockPos output = util.grid().at(2, 1, 0);
        BlockPos depot = util.grid().at(4, 1, 3);
        Selection workshopSel = util.select().position(workshop);
        Selection inputSel = util.select().position(input);
        Selection outputSel = util.select().position(output);
        // The machine is the column at x=4, z=3 from y=1 to y=3. The depot position is its bottom
        // block and is where the machine text points.
        Selection machineSel = util.select().fromTo(4, 1, 3, 4, 3, 3);

        scene.world().showSection(workshopSel, Direction.DOWN);
        scene.idle(10);
        scene.overlay().showText(70)
                .text("A workshop needs a villager to do the work. Without a job a villager nearby is hired as engineer")
                .pointAt(util.vector().topOf(workshop))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(80);

        scene.world().showSection(inputSel, Direction.EAST);
        scene.idle(10);
        // The outline and the text both last 70 ticks, so they vanish together before the next
        // step.
        scene.overlay().showOutline(PonderPalette.INPUT, inputSel, inputSel, 70);
        scene.overlay().showText(70)
                .text("Every inventory touching the workshop is its input: chests, barrels, belts or depots. No linking needed")
                .pointAt(util.vector().topOf(input))
                .colored(PonderPalette.INPUT)
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(80);

        scene.world().showSection(outputSel, Direction.SOUTH);
        scene.idle(10);
        scene.overlay().showOutline(PonderPalette.OUTPUT, outputSel, outputSel, 70);
        // Shows a right-click with the press workshop item over the output chest for 90 ticks, the
        // same span as the linking text.
        scene.overlay().showControls(util.vector().topOf(output), Pointing.DOWN, 90)
                .rightClick().withItem(new ItemStack(ModItems.WORKSHOP_PRESS.get()));
        scene.overlay().showText(90)
                .text("Before placing the workshop you must link it to its output: right-click the output chest with the workshop item (within 12 blocks)")
                .pointAt(util.vector().topOf(output))
                .colored(PonderPalette.OUTPUT)
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(100);

        scene.world().showSection(machineSel, Direction.WEST);
        scene.idle(10);
        scene.overlay().showText(80)
                .text("The machine this workshop operates stands within 12 blocks. The villager carries the goods from input to machine to output")
                .pointAt(util.vector().topOf(depot))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);

        scene.overlay().showText(80)
                .text("Place an order in the workshop screen, or switch on Auto mode and let Create logistics fill the input")
                .pointAt(util.vector().topOf(workshop))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);

        // Ends the scene after the last 90-tick idle.
        scene.markAsFinished();
    }
}
