/*
 * Holds two lazily created, reused Gson instances: a default one, and one that serializes complex
 * map keys and parses leniently. It also checks whether a string parses as a JSON object or array.
 */
package com.dravatro.aktivocore.factories

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GsonFactory {

    companion object {

        private var gsonInstance: Gson? = null
        private var gsonWithComplexMapKeySerializationEnabledInstance: Gson? = null

        @JvmStatic
        fun getGson(): Gson {
            if (gsonInstance == null) {
                gsonInstance = GsonBuilder().create()
            }
            return gsonInstance!!
        }

        @JvmStatic
        fun getGsonWithComplexMapKeySerializationEnabled(): Gson {
            if (gsonWithComplexMapKeySerializationEnabledInstance == null) {
                // Complex map keys are written as arrays of key and value pairs, and lenient mode
                // accepts loosely formed JSON.
                gsonWithComplexMapKeySerializationEnabledInstance = GsonBuilder().enableComplexMapKeySerialization().setLenient().create()
            }
            return gsonWithComplexMapKeySerializationEnabledInstance!!
        }

        /**
         * Tries an object first, then an array. For example, "[1,2]" fails as an object but parses
         * as an array, giving true, while "abc" fails both and gives false.
         */
        fun isValidJson(json: String?): Boolean {
            try {
                JSONObject(json)
            } catch (ex: JSONException) {
                try {
                    JSONArray(json)
                } catch (ex1: JSONException) {
                    return false
                }
            }
            return true
        }
    }
}
