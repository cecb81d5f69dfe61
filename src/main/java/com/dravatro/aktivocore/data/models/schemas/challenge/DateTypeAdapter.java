/*
 * Gson calls write when serializing a Joda LocalDate and read when parsing one; both sides use
 * LocalDate's own text form, so a value written here parses back equal.
 */
package com.dravatro.aktivocore.data.models.schemas.challenge;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.joda.time.LocalDate;

/**
 * Reads and writes challenge dates as ISO yyyy-MM-dd text; JSON null stays null.
 */
public class DateTypeAdapter extends TypeAdapter<LocalDate> {

    @Override
    public void write(JsonWriter out, LocalDate value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.toString());
        }
    }

    @Override
    public LocalDate read(JsonReader in) throws IOException {
        // Peeking first is needed because nextString throws on a JSON null token.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // Text that LocalDate.parse rejects throws IllegalArgumentException out of read, failing
        // the whole parse.
        return LocalDate.parse(in.nextString());
    }
}
