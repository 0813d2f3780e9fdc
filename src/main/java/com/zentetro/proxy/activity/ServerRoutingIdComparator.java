package com.zentetro.proxy.activity;

import com.zentetro.proxy.bean.ServerBean;

import j$.util.Comparator$_CC;
import j$.util.function.Function;
import j$.util.function.ToDoubleFunction;
import j$.util.function.ToIntFunction;
import j$.util.function.ToLongFunction;

import java.util.Comparator;

/**
 * 根据路由ID 升序排序
 */
public final class ServerRoutingIdComparator<T> implements Comparator<T>, j$.util.Comparator {

    /**
     * Orders servers by getRoutingId(), ascending. A null server gives a null key, just like a
     * null id. The casts throw ClassCastException for anything that is not a ServerBean.
     */
    @Override
    public final int compare(Object object, Object object2) {
        ServerBean t1 = (ServerBean) object;
        Long l2 = null;
        Long l3 = t1 != null ? t1.getRoutingId() : null;
        ServerBean t2 = (ServerBean) object2;
        if (t2 != null) {
            l2 = t2.getRoutingId();
        }
        return i.a0.a.c(l3, l2);
    }

    /**
     * These methods forward to the j$ Comparator defaults so that the class serves as both
     * Comparator types.
     */
    @Override
    public Comparator reversed() {
        return Comparator$_CC.$default$reversed(this);
    }

    @Override
    public Comparator thenComparing(Function function) {
        return Comparator$_CC.$default$thenComparing(this, function);
    }

    @Override
    public Comparator thenComparing(Function function, Comparator comparator) {
        return Comparator$_CC.$default$thenComparing(this, function, comparator);
    }

    @Override
    public Comparator thenComparing(Comparator comparator) {
        return Comparator$_CC.$default$thenComparing(this, comparator);
    }

    @Override
    public Comparator thenComparingDouble(ToDoubleFunction toDoubleFunction) {
        return Comparator$_CC.$default$thenComparingDouble(this, toDoubleFunction);
    }

    @Override
    public Comparator thenComparingInt(ToIntFunction toIntFunction) {
        return Comparator$_CC.$default$thenComparingInt(this, toIntFunction);
    }

    @Override
    public Comparator thenComparingLong(ToLongFunction toLongFunction) {
        return Comparator$_CC.$default$thenComparingLong(this, toLongFunction);
    }
}
