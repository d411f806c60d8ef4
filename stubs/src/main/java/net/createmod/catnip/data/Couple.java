// Stand-in for Catnip's Couple: a pair of two values of the same type, iterable first then second.
package net.createmod.catnip.data;

import java.util.Arrays;
import java.util.Iterator;

public class Couple<T> extends Pair<T, T> implements Iterable<T> {
    protected Couple(T first, T second) {
        super(first, second);
    }

    public static <T> Couple<T> create(T first, T second) {
        return new Couple<>(first, second);
    }

    @Override
    public Iterator<T> iterator() {
        return Arrays.asList(first, second).iterator();
    }
}
