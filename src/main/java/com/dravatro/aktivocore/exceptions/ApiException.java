/*
 * An AktivoException carrying a caller-supplied cause, error code and message. Because the base
 * class routes getMessage, toString and getCause through message and cause, those return these
 * constructor values.
 */
package com.dravatro.aktivocore.exceptions;

public class ApiException extends AktivoException {
    private Throwable throwable;
    private final int errorCode;
    private final String errorMsg;

    public ApiException(Throwable throwable, int errorCode, String errorMsg) {
        this.throwable = throwable;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String message(){
        return errorMsg;
    }

    public Throwable cause(){
        return throwable;
    }

    public int errorCode(){
        return errorCode;
    }
}
