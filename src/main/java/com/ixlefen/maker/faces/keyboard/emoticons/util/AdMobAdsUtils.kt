/*
 * Registers a fixed list of AdMob test device IDs with the global MobileAds request configuration,
 * so requests from those devices are served as test ads.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.util

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration

fun setTestDeviceIds() {
    val ids = listOf(
        "B3EEABB8EE11C2BE770B684D95219ECB",
        "BF02DE7FFE24F8BA901803832C405597",
        "2E6C6BCF0DCAD4E7F9CCC5651EEACF97",
        "72E410C97A024D3D24D10DA263FDCC46",
        "06626496539137333EA546338ED9C0B7",
        "EDD4AAF19ADF3CDB6D262224B8708560",
        "1729615880868D0874B441DF048A75E1",
        "2AFDDCB5363E63A28C49C39E6BB5B576",
        "584AB454F63063F947888F8DCABA5733",
        "0A4E0599D061CE1739256F37A8089CA7",
        "9DAE82DEFBDDE7A4F2EBA67C80F5D50C",
        "B0E17B40C420673EC2B103CBD3AB20CE",

        "2E5947D65C9759F4C82CC6BF3F3A6D6E",
        "191298AFC911AB182F7E743CBB65CB12",
        "08C75EAFACADAF1A3935ACB59AE31E50",

    )

    // The builder is fresh, so this configuration carries only these IDs and leaves every other
    // request setting at its default value.
    val configuration = RequestConfiguration.Builder().setTestDeviceIds(ids).build()
    MobileAds.setRequestConfiguration(configuration)
}
