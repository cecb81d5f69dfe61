/*
 * Wraps a DocSchema under the key "doc" for Gson serialization and Parcel transfer. toString
 * embeds the inner object's string form.
 */
package com.dravatro.aktivoelk.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An object that wraps the document of a log.
 */
public class ElkDocSchema implements Parcelable {


    @SerializedName("doc")
    @Expose
    private DocSchema docSchema;

    public ElkDocSchema(DocSchema docSchema) {
        this.docSchema = docSchema;
    }

    @Override
    public String toString() {
        // The inner part comes from DocSchema.toString, and a null docSchema gives { "doc":null}.
        return "{ \"doc\":" + docSchema + "}";
    }

    protected ElkDocSchema(Parcel in) {
        // Reads back the single value that writeToParcel wrote, loads it with DocSchema's class
        // loader and casts it to DocSchema.
        docSchema = (DocSchema) in.readValue(DocSchema.class.getClassLoader());
    }

    public ElkDocSchema() {

    }

    public static final Creator<ElkDocSchema> CREATOR = new Creator<ElkDocSchema>() {
        @Override
        public ElkDocSchema createFromParcel(Parcel in) {
            return new ElkDocSchema(in);
        }

        @Override
        public ElkDocSchema[] newArray(int size) {
            return new ElkDocSchema[size];
        }
    };

    public DocSchema getDocSchema() {
        return docSchema;
    }

    public void setDocSchema(DocSchema docSchema) {
        this.docSchema = docSchema;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(docSchema);
    }
}
