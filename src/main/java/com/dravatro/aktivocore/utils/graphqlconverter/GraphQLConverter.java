package com.dravatro.aktivocore.utils.graphqlconverter;

import android.content.Context;

import com.dravatro.aktivocore.network.ApiResponse;
import com.dravatro.aktivocore.factories.GsonFactory;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.internal.UnsafeAllocator;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads GraphQL answers {"data": ..., "errors": [...]} into ApiResponse<T>. An answer with errors
 * and no data fails the call with the errors' text. Two payload types are built by hand: Void
 * (sync mutations, whose callers only test the data for null) gets an instance when data is
 * present, and Object (the aliased batch stats) gets the JsonElement itself, whose toString is
 * JSON. Any other response type is left to the next converter.
 */
public class GraphQLConverter extends Converter.Factory {

    /**
     * The context is taken for the client's signature; queries arrive as text, so no asset is read.
     */
    public static GraphQLConverter create(Context context) {
        return new GraphQLConverter();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(type) != ApiResponse.class) {
            return null;
        }
        Type dataType = type instanceof ParameterizedType
                ? getParameterUpperBound(0, (ParameterizedType) type) : Object.class;
        return (Converter<ResponseBody, ApiResponse<Object>>) body -> {
            JsonObject answer = JsonParser.parseString(body.string()).getAsJsonObject();
            JsonElement data = answer.get("data");
            boolean noData = data == null || data.isJsonNull();
            if (noData && answer.has("errors")) {
                throw new IOException("GraphQL errors: " + answer.get("errors"));
            }
            return new ApiResponse<>(null, noData ? null : toData(data, dataType), null);
        };
    }

    private Object toData(JsonElement data, Type dataType) throws IOException {
        if (dataType == Object.class) {
            return data;
        }
        if (dataType == Void.class) {
            try {
                return UnsafeAllocator.INSTANCE.newInstance(Void.class);
            } catch (Exception e) {
                throw new IOException("Cannot create the Void payload", e);
            }
        }
        return GsonFactory.getGson().fromJson(data, dataType);
    }
}
