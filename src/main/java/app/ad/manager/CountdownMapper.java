/*
 * Rx mapping that turns an elapsed count into what is left of total. For example, total 10 and
 * elapsed 3 give 7, and past total the result goes negative.
 */
package app.ad.manager;

import io.reactivex.functions.Function;

final class CountdownMapper<T, R> implements Function {
    final int total;

    CountdownMapper(int total) {
        this.total = total;
    }

    public final Long countRemaining(long elapsed) {
        return total - elapsed;
    }

    @Override
    public Object apply(Object value) {
        return countRemaining(((Number) value).longValue());
    }
}
