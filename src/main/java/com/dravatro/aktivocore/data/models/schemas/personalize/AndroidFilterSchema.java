/*
 * Envelope that maps the JSON data key to AndroidFilterDataSchema; PersonalizationSchema reaches
 * it through its androidFilter key.
 */
package com.dravatro.aktivocore.data.models.schemas.personalize;

import com.google.gson.annotations.SerializedName;

public class AndroidFilterSchema {

    /**
     * Package-private rather than private, so classes in this package can read it without the
     * getter.
     */
    @SerializedName("data")
    AndroidFilterDataSchema androidFilterDataSchema;

    public AndroidFilterSchema(AndroidFilterDataSchema androidFilterDataSchema) {
        this.androidFilterDataSchema = androidFilterDataSchema;
    }

    public AndroidFilterDataSchema getAndroidFilterDataSchema() {
        return androidFilterDataSchema;
    }

    public void setAndroidFilterDataSchema(AndroidFilterDataSchema androidFilterDataSchema) {
        this.androidFilterDataSchema = androidFilterDataSchema;
    }

}
