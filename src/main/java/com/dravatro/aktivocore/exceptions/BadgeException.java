/*
 * Holds a caller-supplied cause, code and message for badge failures; getMessage, toString and
 * getCause all return these through the base class. Any argument may be null, e.g. a null errorMsg
 * makes toString return null.
 */
package com.dravatro.aktivocore.exceptions;

public class BadgeException extends AktivoException {

    private Throwable throwable;
    private final int errorCode;
    private final String errorMsg;

    public BadgeException(Throwable throwable, int errorCode, String errorMsg) {
        this.throwable = throwable;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String message() {
        return errorMsg;
    }

    @Override
    public Throwable cause() {
        return throwable;
    }

    @Override
    public int errorCode() {
        return errorCode;
    }
}
