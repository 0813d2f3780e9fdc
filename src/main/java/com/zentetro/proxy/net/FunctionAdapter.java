package com.zentetro.proxy.net;

import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

/**
 * Lets a Kotlin one-argument function be used where RxJava expects a Function.
 */
final class FunctionAdapter implements Function {
    private final Function1 mapper;

    FunctionAdapter(Function1 function1) {
        this.mapper = function1;
    }

    @Override
    public final Object apply(Object obj) {
        return this.mapper.invoke(obj);
    }
}
