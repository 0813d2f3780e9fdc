/*
 * Function reference that unwraps an HttpResult holding one ServerBean into an Observable via the
 * static ObservableHelper.flatResult. The untyped invoke casts and forwards to the typed one. The
 * helper passed in is only stored as the receiver and is not used for the call.
 */
package com.zentetro.proxy.net;

import com.zentetro.proxy.bean.ServerBean;

import io.reactivex.Observable;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class ServerFlatMapper extends FunctionReferenceImpl implements Function1 {
    @Override
    public Object invoke(Object o) {
        return invoke((HttpResult) o);
    }

    public final Observable<ServerBean> invoke(HttpResult<ServerBean> httpResult) {
        Intrinsics.checkNotNullParameter(httpResult, "httpResult");
        ObservableHelper helper = (ObservableHelper) this.receiver;
        return ObservableHelper.flatResult(httpResult);
    }

    ServerFlatMapper(ObservableHelper helper) {
        super(1, helper, ObservableHelper.class, "flatResult", "flatResult(Lcom/zentetro/proxy/net/HttpResult;)Lio/reactivex/Observable;", 0);
    }
}
