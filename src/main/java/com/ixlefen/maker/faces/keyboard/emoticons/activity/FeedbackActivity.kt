/*
 * File-private constants: request code 101, the external storage read and write permission pair,
 * and a key string.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.Manifest

private val REQUEST_CODE_CHOOSE = 101

private val permission_gallery = arrayOf<String>(
    Manifest.permission.READ_EXTERNAL_STORAGE, // 0
    Manifest.permission.WRITE_EXTERNAL_STORAGE // 1
)

private const val KEY_SMILE = "key_smile"
