/*
 * Function reference that unwraps an HttpResult holding a list of ServerBean into an Observable by
 * calling the static ObservableHelper.flatResult. The untyped invoke casts its argument and
 * forwards it. The constructor's helper is kept only as the reference's receiver and plays no part
 * in the call.
 */
package com.zentetro.proxy.net;

import com.zentetro.proxy.bean.ServerBean;

import java.util.List;

import io.reactivex.Observable;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class ServerListFlatMapper extends FunctionReferenceImpl implements Function1 {
    @Override
    public Object invoke(Object o) {
        return invoke((HttpResult) o);
    }

    public final Observable<List<ServerBean>> invoke(HttpResult<List<ServerBean>> httpResult) {
        Intrinsics.checkNotNullParameter(httpResult, "httpResult");
        ObservableHelper helper = (ObservableHelper) this.receiver;
        return ObservableHelper.flatResult(httpResult);
    }

    ServerListFlatMapper(ObservableHelper helper) {
        super(1, helper, ObservableHelper.class, "flatResult", "flatResult(Lcom/zentetro/proxy/net/HttpResult;)Lio/reactivex/Observable;", 0);
    }
}
