// Stand-in for Ponder's SceneBuildingUtil: helpers for positions, selections and vectors in a scene.
package net.createmod.ponder.api.scene;

public interface SceneBuildingUtil {
    default PositionUtil grid() {
        return new PositionUtil() {
        };
    }

    default SelectionUtil select() {
        return new SelectionUtil() {
        };
    }

    default VectorUtil vector() {
        return new VectorUtil() {
        };
    }
}
