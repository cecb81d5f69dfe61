package com.dravatro.aktivocore.exceptions;

/**
 * An IOException, the only kind OkHttp hands from an interceptor on to the call. Throwable's
 * message and cause accessors all delegate to the abstract methods.
 */
public abstract class AktivoException extends java.io.IOException{

    public abstract String message();

    public abstract Throwable cause();

    public abstract int errorCode();

    @Override
    public final String toString() {
        return message();
    }

    @Override
    public String getMessage() {
        return message();
    }

    @Override
    public String getLocalizedMessage() {
        return message();
    }

    @Override
    public synchronized Throwable getCause() {
        return cause();
    }
}
