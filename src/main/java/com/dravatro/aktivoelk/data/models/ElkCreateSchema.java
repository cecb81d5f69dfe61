/*
 * Wraps a CreateSchema under the key "create" for both Gson serialization and Parcel transfer.
 * toString nests the inner object's own hand-built JSON.
 */
package com.dravatro.aktivoelk.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An object that holds meta information of a log.
 */
public class ElkCreateSchema implements Parcelable {


    @SerializedName("create")
    @Expose
    private CreateSchema createSchema;

    public ElkCreateSchema(CreateSchema createSchema) {
        this.createSchema = createSchema;
    }

    protected ElkCreateSchema(Parcel in) {
        // readValue rebuilds the CreateSchema through its CREATOR, using CreateSchema's class
        // loader. This matches the single writeValue call in writeToParcel.
        createSchema = (CreateSchema) in.readValue(CreateSchema.class.getClassLoader());
    }

    public ElkCreateSchema() {

    }

    public static final Creator<ElkCreateSchema> CREATOR = new Creator<ElkCreateSchema>() {
        @Override
        public ElkCreateSchema createFromParcel(Parcel in) {
            return new ElkCreateSchema(in);
        }

        @Override
        public ElkCreateSchema[] newArray(int size) {
            return new ElkCreateSchema[size];
        }
    };

    public CreateSchema getCreateSchema() {
        return createSchema;
    }

    public void setCreateSchema(CreateSchema createSchema) {
        this.createSchema = createSchema;
    }

    @Override
    public String toString() {
        // String concatenation calls CreateSchema.toString, giving for example { "create" : {
        // "_index" : "logs", "_type" : "doc"}}. A null inner object prints as null.
        return "{ \"create\" : " + createSchema + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(createSchema);
    }
}
