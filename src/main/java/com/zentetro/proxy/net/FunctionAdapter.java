/*
 * Wraps a Kotlin one-argument function as an RxJava Function, so Kotlin function objects can be
 * used where RxJava operators expect one. apply only forwards to invoke.
 */
package com.zentetro.proxy.net;

import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

final class FunctionAdapter implements Function {
    private final Function1 mapper;

    FunctionAdapter(Function1 kotlinFunction) {
        this.mapper = kotlinFunction;
    }

    @Override
    public final Object apply(Object value) {
        return this.mapper.invoke(value);
    }
}
