/*
 * Forwards any click on its view to the activity's back-press handling.
 */
package com.lantato.reward

import android.view.View

class BackClickListener(val activity: PremiumActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.onBackPressed()
    }
}
