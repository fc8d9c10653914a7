/*
 * Runs once, after the next layout pass of the shared body frame. It moves the frame's top edge to
 * a vertical position kept in preferences, clears the save flag and hides the progress dialog. All
 * state lives in static fields of BoyBaseActivity and BitmojiBoyMakerActivity plus one preference
 * key, so fl_body and the activity must be set before this listener is registered.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.os.Build
import android.util.Log
import android.view.ViewTreeObserver
import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs

internal class BitmojiBoyGlobalLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Removes itself first, because changing top below triggers another layout pass and this
        // would run again; the removal method was renamed at API 16.
        if (Build.VERSION.SDK_INT >= 16) {
            BoyBaseActivity.fl_body!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
        } else {
            BoyBaseActivity.fl_body!!.viewTreeObserver.removeGlobalOnLayoutListener(this)
        }
        val bodyHeight = BoyBaseActivity.fl_body!!.measuredHeight
        val bodyY = BoyBaseActivity.fl_body!!.top.toFloat()
        Log.e("showFinalBitmoji: ", "fl_bodyY --> $bodyY")
        // First layout: lift the body by a fraction of its height and remember that position
        if (!SharedPrefs.contain(BitmojiBoyMakerActivity.activity, "bitmoji_save_body_pos")) {
            // Worked example: top 400 and height 600 give 400 - 69 = 331, which is stored and
            // applied.
            val newY = (bodyY - bodyHeight * 0.115).toInt()
            Log.e("showFinalBitmoji: ", "newY --> $newY")
            SharedPrefs.save(BitmojiBoyMakerActivity.activity, "bitmoji_save_body_pos", newY)
            if (bodyY != newY.toFloat()) {
                BoyBaseActivity.fl_body!!.top = newY
            }
        } else if (bodyY != SharedPrefs.getInt(BitmojiBoyMakerActivity.activity, "bitmoji_save_body_pos").toFloat()) BoyBaseActivity.fl_body!!.top = SharedPrefs.getInt(BitmojiBoyMakerActivity.activity, "bitmoji_save_body_pos")
        // Reached on both branches, so the flag resets and the dialog closes even when the
        // position did not change.
        BitmojiBoyMakerActivity.isFromSave = false
        if (BitmojiBoyMakerActivity.progressDialog != null && BitmojiBoyMakerActivity.progressDialog!!.isShowing) {
            BitmojiBoyMakerActivity.progressDialog!!.dismiss()
        }
    }
}
