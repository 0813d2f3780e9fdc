// Stand-in for Google Mobile Ads (load failure).
package com.google.android.gms.ads;

/**
 * Keeps no domain, cause or response info, unlike the SDK's LoadAdError.
 */
public final class LoadAdError {
    /** The request was not valid, e.g. it had no ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LoadAdError(code=" + code + ", message=" + message + ")";
    }
}
