package com.zentetro.proxy.net;

/**
 * Turns one HttpResult into at most one item, then completion, or an ApiException error.
 */
final class ResultSubscribe<T> implements g.a.i_2<T> {

    final HttpResult result;

    ResultSubscribe(HttpResult result) {
        this.result = result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void a(g.a.h_2<T> subscriber) {
        Cuerpo cuerpo = this.result.getCuerpo();
        Integer codigo;
        if (cuerpo != null) {
            codigo = cuerpo.getCodigo();
        } else {
            codigo = null;
        }

        // Only a body code of exactly 1 succeeds; a missing body or code is an error.
        if (codigo == null || codigo.intValue() != 1) {
            subscriber.b(new ApiException(this.result));
        } else {
            cuerpo = this.result.getCuerpo();
            // Success with null data completes without emitting, so subscribers waiting for an
            // item get none.
            if ((cuerpo != null ? cuerpo.getDatos() : null) == null) {
                subscriber.a();
                return;
            }

            cuerpo = this.result.getCuerpo();
            Object datos = cuerpo.getDatos();
            subscriber.c((T) datos);
        }

        subscriber.a();
    }
}
