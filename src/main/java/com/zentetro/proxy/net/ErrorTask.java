/*
 * Runnable that BaseObserver.onError posts to the main thread. It dismisses the observer's loading
 * dialog, logs the error message and then picks a user-facing message from the exception type for
 * showError. For an ApiException it first stores the server's code on the observer and then shows
 * the server's message, so checks posted after this task can read the code.
 */
package com.zentetro.proxy.net;

import app.dialog.LoadingDialog;
import app.ad.manager.EventLogger;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.HttpException;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

/**
 * Handle error messages.
 */
final class ErrorTask implements Runnable {
    final BaseObserver<?> observer;
    final Throwable error;

    ErrorTask(BaseObserver<?> observer, Throwable error) {
        this.observer = observer;
        this.error = error;
    }

    @Override
    public final void run() {
        LoadingDialog dialog = BaseObserver.getDialog(observer);
        if (dialog != null) {
            dialog.dismiss();
        }

        String message = error.getMessage();
        if (message != null) {
            // Only a non-null message is logged, under the key result.
            EventLogger.INSTANCE.log("result", message);
        }

        Throwable error = this.error;
        // The branches are tried in order and the first matching type wins; any type not matched
        // falls through to the final branch.
        if (error instanceof TimeoutException || error instanceof SocketTimeoutException) {
            observer.showError("Request Timeout");
        } else if (error instanceof ConnectException || error instanceof UnknownHostException) {
            observer.showError("Network abnormal, please check the network");
        } else if (error instanceof NoRouteToHostException) {
            observer.showError("Domain name resolution failure");
        } else if (error instanceof HttpException) {
            observer.showError("The server is busy, please refresh later and try again");
        } else if (error instanceof JsonParseException || error instanceof JsonSyntaxException || error instanceof JsonIOException) {
            observer.showError("Data parsing failed");
        } else if (error instanceof ApiException) {
            HttpResult result = ((ApiException) error).getResult();
            Intrinsics.checkNotNull(result);
            Cuerpo cuerpo = result.getCuerpo();
            Integer codigo;
            int code;
            // A missing body or a missing code yields 0; for example, a body whose codigo is null
            // gives code 0.
            if (cuerpo != null && (codigo = cuerpo.getCodigo()) != null) {
                code = codigo;
            } else {
                code = 0;
            }
            // The code is stored before showError, so the checks that subclasses post after this
            // task see it.
            observer.setErrorCode(code);
            HttpResult messageResult = ((ApiException) this.error).getResult();
            Intrinsics.checkNotNull(messageResult);
            Cuerpo messageCuerpo = messageResult.getCuerpo();
            // A null body passes null to showError as the message.
            observer.showError(messageCuerpo != null ? messageCuerpo.getMensaje() : null);
        } else {
            String errorMessage = error.getMessage();
            // Any unmatched error shows its own message, or Unknown error when that message is
            // null.
            observer.showError(errorMessage == null ? "Unknown error" : errorMessage);
        }
    }
}
