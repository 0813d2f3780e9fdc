/*
 * Comparator for ServerBean elements that orders them by routing ID, with null servers and null
 * IDs handled by Kotlin's compareValues. The type parameter is not checked: compare casts both
 * arguments to ServerBean, so sorting anything else fails with a ClassCastException.
 */
package com.zentetro.proxy.activity;

import com.zentetro.proxy.bean.ServerBean;

import kotlin.comparisons.ComparisonsKt;

import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

import java.util.Comparator;

/**
 * 根据路由ID 升序排序
 */
public final class ServerRoutingIdComparator<T> implements Comparator<T> {

    @Override
    public final int compare(Object first, Object second) {
        ServerBean firstServer = (ServerBean) first;
        Long secondId = null;
        // A null server is treated the same as a server whose routing ID is null.
        Long firstId = firstServer != null ? firstServer.getRoutingId() : null;
        ServerBean secondServer = (ServerBean) second;
        if (secondServer != null) {
            secondId = secondServer.getRoutingId();
        }
        // compareValues puts null before any value and returns 0 for two nulls; for example IDs 7
        // and 3 give a positive result, so 3 sorts first, and null against 3 gives a negative one.
        return ComparisonsKt.compareValues(firstId, secondId);
    }

    /**
     * These methods forward to the Comparator defaults.
     */
    @Override
    public Comparator reversed() {
        return Comparator.super.reversed();
    }

    @Override
    public Comparator thenComparing(Function function) {
        return Comparator.super.thenComparing(function);
    }

    @Override
    public Comparator thenComparing(Function function, Comparator comparator) {
        return Comparator.super.thenComparing(function, comparator);
    }

    @Override
    public Comparator thenComparing(Comparator comparator) {
        return Comparator.super.thenComparing(comparator);
    }

    @Override
    public Comparator thenComparingDouble(ToDoubleFunction toDoubleFunction) {
        return Comparator.super.thenComparingDouble(toDoubleFunction);
    }

    @Override
    public Comparator thenComparingInt(ToIntFunction toIntFunction) {
        return Comparator.super.thenComparingInt(toIntFunction);
    }

    @Override
    public Comparator thenComparingLong(ToLongFunction toLongFunction) {
        return Comparator.super.thenComparingLong(toLongFunction);
    }
}
