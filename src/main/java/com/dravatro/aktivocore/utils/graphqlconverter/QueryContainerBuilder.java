package com.dravatro.aktivocore.utils.graphqlconverter;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects a GraphQL query text and its variables into the request body {"query","variables"}.
 * Variables set to null are left out when the container is written by Gson.
 */
public class QueryContainerBuilder {

    private final QueryContainer queryContainer = new QueryContainer();

    public QueryContainerBuilder setQuery(String query) {
        queryContainer.query = query;
        return this;
    }

    /**
     * A key added twice keeps the later value.
     */
    public QueryContainerBuilder addVariable(String key, Object value) {
        queryContainer.variables.put(key, value);
        return this;
    }

    public QueryContainer build() {
        return queryContainer;
    }

    @Override
    public String toString() {
        return "QueryContainerBuilder{query='" + queryContainer.query + "', variables=" + queryContainer.variables + '}';
    }

    public static class QueryContainer {
        @SerializedName("query")
        private String query;
        @SerializedName("variables")
        private final Map<String, Object> variables = new LinkedHashMap<>();
    }
}
