// Stand-in for DataFixerUpper's Type (a parameter type of BlockEntityType.Builder.build).
package com.mojang.datafixers.types;

/**
 * This stub has no members, unlike DataFixerUpper's Type, which describes a data structure.
 */
public abstract class Type<A> {
}
