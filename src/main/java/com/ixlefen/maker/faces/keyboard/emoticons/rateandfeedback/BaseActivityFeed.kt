/*
 * Gives subclasses a coroutine scope on the main dispatcher that is tied to the activity
 * lifecycle: a fresh Job is made in onCreate and cancelled in onDestroy, which cancels every
 * coroutine launched from it.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.rateandfeedback

import android.os.Bundle
import com.example.appcenter.BaseActivity
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class BaseActivityFeed : BaseActivity(), CoroutineScope {
    lateinit var job: Job
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        job = Job()
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

}
