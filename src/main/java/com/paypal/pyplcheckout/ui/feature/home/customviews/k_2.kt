package com.paypal.pyplcheckout.ui.feature.home.customviews

import androidx.lifecycle.Observer
import com.lantato.reward.PremiumActivity

class k_2(val activity: PremiumActivity) : Observer<Int> {
    override fun onChanged(state: Int) {
        val idle = state == PremiumActivity.STATE_IDLE
        activity.statusLabel.text = if (idle) "No active reward" else "Reward active"
        activity.startButton.isEnabled = idle
    }
}
