/*
 * Retrofit declaration of the single and batch log uploads, each sending authKey and logType as
 * query parameters and the raw body as text/plain. Both return a Call that the caller must execute
 * or enqueue.
 */
package com.dradenor.fmp.sdk

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface ServiceApi {
    @POST("/api/frontend/log")
    @Headers("Content-Type:text/plain")
    fun upload(
    @Query("authKey") authKey: String,
    @Query("logType") logType: String,
    @Body body: RequestBody
    ): Call<ResponseBody>

    @POST("/api/frontend/log/batch")
    @Headers("Content-Type:text/plain")
    fun batchUpload(
        @Query("authKey") authKey: String,
        @Query("logType") logType: String,
        @Body body: RequestBody
    ): Call<ResponseBody>
}
