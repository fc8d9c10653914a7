/*
 * Builds a Retrofit client for the force-update check: the base address comes from resources, Gson
 * parses the JSON replies, and the coroutine call adapter turns each call into a Deferred that the
 * caller awaits.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.util

import android.content.Context
import com.ixlefen.maker.faces.keyboard.emoticons.R
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The force-update service. Its address is the string resource update_api_url.
 */
class APIService {

    interface APIInterface {
        /**
         * Because the result is wrapped in Response, an error status still completes the Deferred,
         * and the caller reads the code.
         */
        @GET("force_update")
        fun getUpdateStatusAsync(
            @Query("package_name") packageName: String,
            @Query("version") version: Double
        ): Deferred<Response<ForceUpdateModel>>
    }

    fun getUpdateClient(context: Context): APIInterface {
        // A new client is built on each call; Retrofit rejects a base address whose path lacks a
        // trailing slash.
        return Retrofit.Builder()
            .baseUrl(context.getString(R.string.update_api_url))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
            .create(APIInterface::class.java)
    }
}
