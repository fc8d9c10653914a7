/*
 * Gives subclass activities a main-thread coroutine scope whose Job is created in onCreate and
 * cancelled in onDestroy, and hides the keyboard when the activity is created.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.os.Bundle
import com.example.jdrodi.utilities.hideKeyboard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

abstract class BaseActivity : com.example.jdrodi.BaseActivity(), CoroutineScope {
    lateinit var job: Job
    var color: String = "test"
    /**
     * Reading this before onCreate sets the lateinit job throws.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        job = Job()
        hideKeyboard()

    }

    override fun onDestroy() {
        // Cancels every coroutine launched in this scope so none outlives the activity.
        job.cancel()
        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()


    }


}
