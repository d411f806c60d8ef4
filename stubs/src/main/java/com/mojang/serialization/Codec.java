// Stand-in for DataFixerUpper's Codec.
package com.mojang.serialization;

import java.util.function.Function;

/**
 * The library's Codec also offers many default methods, such as xmap, fieldOf and listOf. This
 * stub declares only parse and encodeStart.
 */
public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    /** Stand-in plumbing: a codec written for one form (e.g. JsonOps or NbtOps); input in other forms is converted. */
    static <N, A> Codec<A> ofForm(DynamicOps<N> form, Function<N, A> decoder, Function<A, N> encoder) {
        return new Codec<>() {
            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                try {
                    return DataResult.success(decoder.apply(ops.convertTo(form, input)));
                } catch (RuntimeException e) {
                    return DataResult.error(() -> e.getClass().getSimpleName() + ": " + e.getMessage());
                }
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
                try {
                    return DataResult.success(form.convertTo(ops, encoder.apply(value)));
                } catch (RuntimeException e) {
                    return DataResult.error(() -> e.getClass().getSimpleName() + ": " + e.getMessage());
                }
            }
        };
    }
}
