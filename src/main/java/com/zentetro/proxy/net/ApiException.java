package com.zentetro.proxy.net;

/**
 * Thrown when the API answers but the body code is not 1; the full result stays readable.
 */
public final class ApiException extends RuntimeException {
    private HttpResult<?> result;

    public final HttpResult<?> getResult() {
        return this.result;
    }

    public ApiException(HttpResult<?> result) {
        super(messageOf(result));
        this.result = result;
    }

    // Message of the response body, or null when there is none
    private static String messageOf(HttpResult<?> result) {
        Cuerpo<?> cuerpo = result.getCuerpo();
        return cuerpo != null ? cuerpo.getMensaje() : null;
    }
}
