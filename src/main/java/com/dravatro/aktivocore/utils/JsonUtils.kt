/*
 * Three public overloads turn a Bucket, a DataSet or a DataPoint into a JSON string. Private
 * toJson builders nest the pieces: a bucket holds its data sets, and a data set holds its points.
 */
package com.dravatro.aktivocore.utils

import com.google.android.gms.fitness.data.Bucket
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.concurrent.TimeUnit

/**
 * Writes the Google Fit data a record was made from as JSON text, the record's data annotation.
 * Times are epoch millis; values are keyed by field name.
 */
object JsonUtils {

    @JvmStatic
    fun getDataAnnotation(bucket: Bucket): String = toJson(bucket).toString()

    @JvmStatic
    fun getDataAnnotation(dataSet: DataSet): String = toJson(dataSet).toString()

    @JvmStatic
    fun getDataAnnotation(dataPoint: DataPoint): String = toJson(dataPoint).toString()

    private fun toJson(bucket: Bucket): JsonObject {
        val json = JsonObject()
        // Both times are epoch milliseconds, whatever unit Google Fit stored them in.
        json.addProperty("startTime", bucket.getStartTime(TimeUnit.MILLISECONDS))
        json.addProperty("endTime", bucket.getEndTime(TimeUnit.MILLISECONDS))
        val dataSets = JsonArray()
        for (dataSet in bucket.dataSets) dataSets.add(toJson(dataSet))
        json.add("dataSets", dataSets)
        return json
    }

    private fun toJson(dataSet: DataSet): JsonObject {
        val json = JsonObject()
        // The data type's name is written once per set, and each point repeats it below.
        json.addProperty("dataType", dataSet.dataType.name)
        val dataPoints = JsonArray()
        for (dataPoint in dataSet.dataPoints) dataPoints.add(toJson(dataPoint))
        json.add("dataPoints", dataPoints)
        return json
    }

    private fun toJson(dataPoint: DataPoint): JsonObject {
        val json = JsonObject()
        // Each point carries its own type, so a point annotated on its own through
        // getDataAnnotation(DataPoint) can still be read.
        json.addProperty("dataType", dataPoint.dataType.name)
        json.addProperty("startTime", dataPoint.getStartTime(TimeUnit.MILLISECONDS))
        json.addProperty("endTime", dataPoint.getEndTime(TimeUnit.MILLISECONDS))
        val values = JsonObject()
        // Every value is written as its toString text, so it is a JSON string rather than a
        // number, and keys follow the order of the type's fields.
        for (field in dataPoint.dataType.fields) values.addProperty(field.name, dataPoint.getValue(field).toString())
        json.add("values", values)
        return json
    }
}
