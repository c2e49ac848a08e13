/*
 * Refreshes the countdown text from the stored reward end time and publishes whether a reward is
 * still running.
 */
package com.lantato.reward

import android.content.Context

class TimerCallback(val activity: PremiumActivity) : Runnable {
    override fun run() {
        val until = activity.getSharedPreferences("reward_prefs", Context.MODE_PRIVATE).getLong("reward_until", 0)
        // Clamped at zero, so 7,265,000 ms left gives 7265 s, shown as 02:01:05.
        val left = maxOf(0L, until - System.currentTimeMillis()) / 1000
        activity.timerText.text = "%02d:%02d:%02d".format(left / 3600, left / 60 % 60, left % 60)
        activity.timerViewModel.state.value = if (left > 0) 1 else PremiumActivity.STATE_IDLE
    }
}
