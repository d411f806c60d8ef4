// Stand-in for Catnip's Pointing: the direction an on-screen hint arrow points.
package net.createmod.catnip.math;

public enum Pointing {
    UP, LEFT, DOWN, RIGHT
}
