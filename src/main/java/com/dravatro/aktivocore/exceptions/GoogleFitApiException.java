/*
 * Wraps only a cause; the error code is fixed at 10000 and the message is a fixed fetch-error
 * string, so getMessage and toString return that text whatever the cause.
 */
package com.dravatro.aktivocore.exceptions;

public class GoogleFitApiException extends AktivoException {
    private Throwable throwable;

    public GoogleFitApiException(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public Throwable cause() {
        return throwable;
    }

    @Override
    public int errorCode() {
        return 10000;
    }

    @Override
    public String message() {
        return "Google fit api data fetch error";
    }
}
