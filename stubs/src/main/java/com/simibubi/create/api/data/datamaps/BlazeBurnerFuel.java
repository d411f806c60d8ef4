// Stand-in for Create's BlazeBurnerFuel: a data-map value giving an item's burn time in a blaze burner.
package com.simibubi.create.api.data.datamaps;

public record BlazeBurnerFuel(int burnTime) {
}
