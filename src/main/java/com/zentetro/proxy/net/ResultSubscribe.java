/*
 * Emits the data of an HttpResult when its status code is 1 and signals an error otherwise.
 */
package com.zentetro.proxy.net;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class ResultSubscribe<T> implements ObservableOnSubscribe<T> {

    final HttpResult result;

    ResultSubscribe(HttpResult result) {
        this.result = result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void subscribe(ObservableEmitter<T> subscriber) {
        Cuerpo cuerpo = this.result.getCuerpo();
        Integer codigo;
        if (cuerpo != null) {
            codigo = cuerpo.getCodigo();
        } else {
            codigo = null;
        }

        // A missing body or code is handled like any code other than 1, such as 0: the subscriber
        // gets an ApiException carrying the result, with the body's message when there is one.
        if (codigo == null || codigo.intValue() != 1) {
            subscriber.onError(new ApiException(this.result));
        } else {
            cuerpo = this.result.getCuerpo();
            // Code 1 with no data completes without emitting any item.
            if ((cuerpo != null ? cuerpo.getDatos() : null) == null) {
                subscriber.onComplete();
                return;
            }

            cuerpo = this.result.getCuerpo();
            Object datos = cuerpo.getDatos();
            // The unchecked cast relies on the declared type; onComplete follows right after.
            subscriber.onNext((T) datos);
        }

        subscriber.onComplete();
    }
}
