/*
 * Stand-in for com.google.android.gms.fitness.data.Value (play-services-fitness, not served): the value
 * one data point holds for one field, read in the field's format.
 */
package com.google.android.gms.fitness.data;

import java.util.Map;
import java.util.TreeMap;

/**
 * One double holds either numeric format, and asInt and asFloat read it whatever the format is,
 * where the library throws on a mismatch.
 */
public final class Value {
    private final int format;
    private double number;
    private String string;
    private Map<String, Float> map;

    Value(int format) {
        this.format = format;
    }

    Value(int format, double number) {
        this.format = format;
        this.number = number;
    }

    Value(String string) {
        this.format = Field.FORMAT_STRING;
        this.string = string;
    }

    Value(Map<String, Float> map) {
        this.format = Field.FORMAT_MAP;
        this.map = new TreeMap<>(map);
    }

    public int getFormat() {
        return format;
    }

    public int asInt() {
        return (int) Math.round(number);
    }

    public float asFloat() {
        return (float) number;
    }

    public String asString() {
        return string;
    }

    @Override
    public String toString() {
        if (format == Field.FORMAT_STRING) return string;
        if (format == Field.FORMAT_MAP) return String.valueOf(map);
        return format == Field.FORMAT_INT32 ? Integer.toString(asInt()) : Float.toString(asFloat());
    }
}
