package com.ixlefen.maker.faces.keyboard.emoticons.util

/**
 * File-private log tag. The "Admob_" prefix groups these logs under one filter.
 */
private val TAG = "Admob_" + InterstitialAdHelper::class.java.simpleName
