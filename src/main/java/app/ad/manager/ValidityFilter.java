/*
 * Rx filter that lets a tick through only when ServerManager's connect flag is true; a null flag
 * counts as false, and the tick value is ignored.
 */
package app.ad.manager;

import io.reactivex.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

final class ValidityFilter<T> implements Predicate<Long> {
    final ServerManager owner;

    ValidityFilter(ServerManager owner) {
        this.owner = owner;
    }

    @Override
    public final boolean test(Long it) {
        Intrinsics.checkNotNullParameter(it, "it");
        Boolean flag = ServerManager.getConnectFlag(owner);
        if (flag != null) {
            return flag;
        } else {
            return false;
        }
    }
}
