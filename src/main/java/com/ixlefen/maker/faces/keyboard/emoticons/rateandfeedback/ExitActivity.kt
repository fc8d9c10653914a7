/*
 * Shows a full-screen exit layout and then ends the whole app: nextScreen finishes the task's
 * activities and terminates the process. Each resume posts a Runnable that triggers this after one
 * second. A back press or a pause ends the app at once. onPause, onStop and onDestroy remove the
 * pending Runnable first.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.rateandfeedback

import android.os.Bundle
import android.os.Handler
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.ixlefen.maker.faces.keyboard.emoticons.R

class ExitActivity : AppCompatActivity() {
    var TAG = "TAG"
    var is_pause: Boolean = false
    val timeoutHandler: Handler? = Handler()
    var runnable: Runnable? = null


    fun nextScreen() {
        finishAffinity()
        System.exit(0)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        nextScreen()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The title feature and fullscreen flag are set before super.onCreate and setContentView,
        // because window features must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exit)

    }


    override fun onDestroy() {
        super.onDestroy()
        is_pause = true
        if (timeoutHandler != null) {
            //remove callback
            timeoutHandler.removeCallbacks(runnable!!)
        }

    }


    override fun onPause() {
        super.onPause()
        if (timeoutHandler != null) {
            //remove callback
            timeoutHandler.removeCallbacks(runnable!!)
        }
        is_pause = true
        nextScreen()

    }


    override fun onResume() {
        super.onResume()

        // A new Runnable is made on each resume, so the later removeCallbacks calls target the one
        // posted most recently.
        runnable = Runnable { nextScreen() }
        timeoutHandler!!.postDelayed(runnable!!, 1000)
        if (is_pause) {

            is_pause = false
        }
    }

    override fun onStop() {
        super.onStop()
        is_pause = true
        if (timeoutHandler != null) {
            //remove callback
            timeoutHandler.removeCallbacks(runnable!!)
        }
    }


}
