/*
 * Writes debug, info and error messages to standard output, each line as the tag, a bracketed
 * level, then the message. The overloads that take a Throwable print that line first, then the
 * stack trace, which printStackTrace sends to standard error.
 */
package com.dalnetix.hk.emma.util;

/**
 * A simple logger that writes tagged messages to standard output.
 */
public class Log {
    private static final String TAG = Log.class.getName();

    public static void d(String tag, String message) {
        System.out.print(tag + " [debug] " + message);
        System.out.println();
    }

    public static void d(String tag, String message, Throwable e) {
        d(tag, message);
        // A null e throws NullPointerException here, after the message line has already been
        // printed.
        e.printStackTrace();
    }

    public static void i(String tag, String message) {
        System.out.print(tag + " [info] " + message);
        System.out.println();
    }

    public static void i(String tag, String message, Throwable e) {
        i(tag, message);
        e.printStackTrace();
    }

    public static void e(String tag, String message) {
        System.out.print(tag + " [error] " + message);
        System.out.println();
    }

    public static void e(String tag, String message, Throwable e) {
        e(tag, message);
        e.printStackTrace();
    }
}
