/*
 * Builds its message from the user id, e.g. id "u42" gives "Invalid user id: u42" and a null id
 * gives "Invalid user id: null". The error code is fixed at 10000.
 */
package com.dravatro.aktivocore.exceptions;

public class InvalidUserException extends AktivoException {
    private final String userId;
    private Throwable throwable;
    private final static String MESSAGE = "Invalid user id";

    public InvalidUserException(Throwable throwable, String userId) {
        this.userId = userId;
        this.throwable = throwable;
    }

    @Override
    public String message() {
        return "Invalid user id: "+userId;
    }

    @Override
    public Throwable cause() {
        return throwable;
    }

    @Override
    public int errorCode() {
        return 10000;
    }

}
