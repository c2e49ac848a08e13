/*
 * Starts a reward task outside the app by saving a fresh random nonce in preferences and then
 * opening the site's task page with that nonce in the query.
 */
package com.lantato.reward

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import java.util.UUID

class StartClickListener(val activity: PremiumActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // With no domain, only a toast is shown and nothing is stored.
        val domain = activity.domain ?: return Toast.makeText(activity, "No reward site", Toast.LENGTH_SHORT).show()
        val nonce = UUID.randomUUID().toString()
        activity.getSharedPreferences("reward_auth_pref", Context.MODE_PRIVATE).edit().putString("pending_token", nonce).apply()
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("$domain/task?nonce=$nonce")))
    }
}
