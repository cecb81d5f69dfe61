/*
 * Holds the index and type names that Gson writes as "_index" and "_type", and lets Android pass
 * them between components in a Parcel. toString builds the same JSON shape by hand.
 */
package com.dravatro.aktivoelk.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An object that holds meta information of a log.
 */
public class CreateSchema implements Parcelable {

    @SerializedName("_index")
    @Expose
    private String index;

    @SerializedName("_type")
    @Expose
    private String type;

    public CreateSchema(String index, String type) {
        this.index = index;
        this.type = type;
    }

    protected CreateSchema(Parcel in) {
        // Reads index and then type, the same order writeToParcel writes them. Changing one order
        // without the other swaps the two fields.
        index = (String) in.readValue(String.class.getClassLoader());
        type = (String) in.readValue(String.class.getClassLoader());
    }

    public CreateSchema() {

    }

    public static final Creator<CreateSchema> CREATOR = new Creator<CreateSchema>() {
        @Override
        public CreateSchema createFromParcel(Parcel in) {
            return new CreateSchema(in);
        }

        @Override
        public CreateSchema[] newArray(int size) {
            return new CreateSchema[size];
        }
    };

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Values are inserted without escaping. Index "logs" and type "doc" give { "_index" :
        // "logs", "_type" : "doc"}, and a null field prints as null inside the quotes.
        return "{ \"_index\" : \"" + index + "\", \"_type\" : \"" + type + "\"}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(index);
        dest.writeValue(type);
    }
}
