/*
 * Turns each reward state into status text and start-button enablement, so starting is allowed
 * only in the idle state.
 */
package com.lantato.reward

import androidx.lifecycle.Observer

class RewardStateObserver(val activity: PremiumActivity) : Observer<Int> {
    override fun onChanged(state: Int) {
        val idle = state == PremiumActivity.STATE_IDLE
        activity.statusLabel.text = if (idle) "No active reward" else "Reward active"
        activity.startButton.isEnabled = idle
    }
}
