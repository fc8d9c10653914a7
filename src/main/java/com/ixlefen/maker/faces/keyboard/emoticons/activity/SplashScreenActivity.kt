package com.ixlefen.maker.faces.keyboard.emoticons.activity

/**
 * Log tag comes from the class name, so it follows renames.
 */
private val TAG = SplashScreenActivity::class.java.simpleName
