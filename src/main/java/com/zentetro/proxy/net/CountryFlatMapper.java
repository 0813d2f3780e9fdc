/*
 * Function reference that unwraps an HttpResult holding one CountryBean into an Observable through
 * the static ObservableHelper.flatResult. The untyped invoke casts and forwards to the typed one.
 * The constructor's helper is only stored as the reference's receiver and is not used for the
 * call.
 */
package com.zentetro.proxy.net;

import com.zentetro.proxy.bean.CountryBean;

import io.reactivex.Observable;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class CountryFlatMapper extends FunctionReferenceImpl implements Function1 {
    @Override
    public Object invoke(Object o) {
        return invoke((HttpResult) o);
    }

    public final Observable<CountryBean> invoke(HttpResult<CountryBean> httpResult) {
        Intrinsics.checkNotNullParameter(httpResult, "httpResult");
        ObservableHelper helper = (ObservableHelper) this.receiver;
        return ObservableHelper.flatResult(httpResult);
    }

    CountryFlatMapper(ObservableHelper helper) {
        super(1, helper, ObservableHelper.class, "flatResult", "flatResult(Lcom/zentetro/proxy/net/HttpResult;)Lio/reactivex/Observable;", 0);
    }
}
