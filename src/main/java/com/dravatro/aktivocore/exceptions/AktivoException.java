package com.dravatro.aktivocore.exceptions;

/**
 * Unchecked base type. Throwable's message and cause accessors all delegate to the abstract
 * methods.
 */
public abstract class AktivoException extends RuntimeException{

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
