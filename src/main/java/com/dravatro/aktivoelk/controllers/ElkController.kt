/*
 * Sends batches of ElkLog entries to the bulk upload endpoint as newline-delimited JSON.
 * logBulkData builds the body with getLogBulkDataRequestBody and hands it to
 * ApiRepository.bulkUpload. For each entry the body holds a create action line from
 * getElkCreateSchemaString followed by a document line from getElkDocSchemaString. An empty list
 * throws before any request exists.
 */
package com.dravatro.aktivoelk.controllers

import android.content.Context
import com.dravatro.aktivoelk.data.models.CreateSchema
import com.dravatro.aktivoelk.data.models.DocSchema
import com.dravatro.aktivoelk.data.models.ElkCreateSchema
import com.dravatro.aktivoelk.data.models.ElkDocSchema
import com.dravatro.aktivoelk.data.models.ElkLog
import com.dravatro.aktivoelk.data.repositories.ApiRepository
import com.google.gson.Gson
import io.reactivex.Completable
import java.nio.charset.Charset
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class ElkController(context: Context, private val apiRepository: ApiRepository) {

    private val gson = Gson()

    constructor(context: Context) : this(context, ApiRepository(context))

    fun logBulkData(elkLogList: List<ElkLog>): Completable {
        val requestBody = getLogBulkDataRequestBody(elkLogList)
        // An empty list throws from getLogBulkDataRequestBody here, synchronously, rather than as
        // an error inside the returned Completable.
        if (requestBody == null) throw Exception("Request body is null")
        return apiRepository.bulkUpload(requestBody)
    }

    // Builds an NDJSON body: one create line and one doc line per log entry
    @Throws(Exception::class)
    private fun getLogBulkDataRequestBody(elkLogList: List<ElkLog>): RequestBody? {
        if (elkLogList.isEmpty()) throw Exception("Elk log list is null")
        val stringBuilder = StringBuilder()
        for (elkLog in elkLogList) {
            // Each entry adds two lines in fixed order, the action line before its document, which
            // is the pairing the bulk format expects; the separator is the platform's
            // line.separator value.
            stringBuilder.append(getElkCreateSchemaString(elkLog))
                .append(System.getProperty("line.separator"))
                .append(getElkDocSchemaString(elkLog))
                .append(System.getProperty("line.separator"))
        }
        return RequestBody.create("application/x-ndjson".toMediaTypeOrNull(), stringBuilder.toString().toByteArray(Charset.forName("UTF-8")))
    }

    private fun getElkCreateSchemaString(elkLog: ElkLog): String {
        val createSchema = CreateSchema(elkLog.index, elkLog.type)
        val elkCreateSchema = ElkCreateSchema(createSchema)
        // The create line carries only the entry's index and type; every other field goes into the
        // document line.
        return gson.toJson(elkCreateSchema, ElkCreateSchema::class.java)
    }

    private fun getElkDocSchemaString(elkLog: ElkLog): String {
        val docSchema = DocSchema(
            elkLog.appVersion,
            elkLog.environment,
            elkLog.app,
            elkLog.logLevel,
            elkLog.userId,
            "",
            elkLog.message,
            elkLog.timeStamp
        )
        val elkDocSchema = ElkDocSchema(docSchema)
        return gson.toJson(elkDocSchema, ElkDocSchema::class.java)
    }
}
