/*
 * Fetches the site's verify reply for a token id, nonce and signature, then hands the body to the
 * callback.
 */
package com.lantato.reward

import java.net.URL

class TokenVerifyTask(val tid: Long, val callback: RewardExecutors.TokenResultCallback, val nonce: String, val signature: String, val activity: PremiumActivity) : Runnable {
    override fun run() {
        val url = "${activity.domain}/verify?tid=$tid&nonce=$nonce&signature=$signature"
        // Any failure, such as an unreachable site, is reported as "Network error".
        callback.onResult(runCatching { URL(url).readText() }.getOrDefault("Network error"))
    }
}
