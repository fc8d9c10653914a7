/*
 * Lists three native ad sizes as plain constants with no data.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.util

enum class NativeAdsSize {
    Big,
    Medium,
    Small
}
