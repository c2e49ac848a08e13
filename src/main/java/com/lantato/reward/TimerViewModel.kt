/*
 * Runs whatever callback is currently set once a second on the main thread, and removes the
 * pending tick when the view model is cleared.
 */
package com.lantato.reward

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class TimerViewModel : ViewModel() {
    val handler = Handler(Looper.getMainLooper())
    val state = MutableLiveData<Int>()
    var timerCallback: Runnable? = null
    val tick: Runnable = object : Runnable {
        override fun run() {
            timerCallback?.run()
            // Reposting itself keeps the tick repeating.
            handler.postDelayed(this, 1000)
        }
    }

    override fun onCleared() {
        handler.removeCallbacks(tick)
    }
}
