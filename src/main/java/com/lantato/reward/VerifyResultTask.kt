/*
 * Applies a verification reply by clearing the verifying flag and loading view and showing the
 * reply as a toast. It stores a reward end time only when the reply is exactly "Success".
 */
package com.lantato.reward

import android.content.Context
import android.widget.Toast

class VerifyResultTask(val activity: PremiumActivity, val result: String) : Runnable {
    override fun run() {
        activity.verifying = false
        activity.showLoading(false)
        Toast.makeText(activity, result, Toast.LENGTH_SHORT).show()
        if (result == "Success") {
            // For example, two reward hours store the current time plus 7,200,000 ms.
            activity.getSharedPreferences("reward_prefs", Context.MODE_PRIVATE).edit()
                .putLong("reward_until", System.currentTimeMillis() + activity.rewardHours * 3600000L).apply()
        }
    }
}
