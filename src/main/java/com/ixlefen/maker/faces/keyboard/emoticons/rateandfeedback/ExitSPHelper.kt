package com.ixlefen.maker.faces.keyboard.emoticons.rateandfeedback

import android.content.Context

private const val KEY_RATING_COUNT = "rating_count"

/**
 * Keeps the answer given to the rating dialog, so the exit flow asks for a rating only until one
 * was given.
 */
class ExitSPHelper(context: Context) {
    private val sp = context.getSharedPreferences("exit_sp", Context.MODE_PRIVATE)

    fun saveRatingCount(rate: Int) {
        sp.edit().putInt(KEY_RATING_COUNT, rate).apply()
    }

    fun isRated(): Boolean {
        return sp.contains(KEY_RATING_COUNT)
    }
}
