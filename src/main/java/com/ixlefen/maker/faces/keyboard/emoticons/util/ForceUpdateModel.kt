/*
 * Holds a force-update reply that Gson maps from JSON keys; absent keys keep the defaults false,
 * empty string and false.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.util

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class ForceUpdateModel(
    @Expose
    @SerializedName("is_need_to_update") val is_need_to_update: Boolean = false,
    @SerializedName("message")
    @Expose
    val message: String = "",
    @SerializedName("status")
    @Expose
    val status: Boolean = false
)
