/*
 * Uses a fixed user-facing message and a fixed error code of 10000. Only the wrapped cause varies
 * between instances, and getCause returns it.
 */
package com.dravatro.aktivocore.exceptions;

public class NoConnectivityException extends AktivoException {

    private Throwable throwable;

    public NoConnectivityException(Throwable throwable) {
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
        return "Please connect to the internet to continue.";
    }
}
