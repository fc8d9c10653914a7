package com.ixlefen.maker.faces.keyboard.emoticons.inapp

/**
 * Private to this file, so it does not clash with Utils.kt's TAG.
 */
private const val TAG = "IN_APP_BILLING"
