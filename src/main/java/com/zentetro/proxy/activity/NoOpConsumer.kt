/*
 * Supplies a shared Consumer that ignores the Disposable it gets, used as a doOnSubscribe hook.
 */
package com.zentetro.proxy.activity

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/** Subscription hook that does nothing. */
internal class NoOpConsumer<T> private constructor() : Consumer<Disposable> {
    override fun accept(d: Disposable) = Unit

    companion object {
        val instance: NoOpConsumer<Any?> = NoOpConsumer()
    }
}
