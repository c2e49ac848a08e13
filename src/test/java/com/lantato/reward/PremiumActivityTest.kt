/*
 * Robolectric tests open PremiumActivity from a reward deep link carrying a token, an optional
 * domain and two reward hours. They cover the back button during verification, the
 * start-and-return flow that stores a reward, and failures when the site is missing or
 * unreachable.
 */
package com.lantato.reward

import android.content.Intent
import android.view.View
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class PremiumActivityTest {
    // A local file URL, so task and verify addresses resolve under src/test/site.
    val site = "file:src/test/site"

    // Null leaves out both the domain and reward-hours extras.
    fun open(token: String, domain: String? = site) = Robolectric.buildActivity(PremiumActivity::class.java,
        Intent.parseUri("lantato://reward?token=$token", 0).apply { if (domain != null) putExtra("domain", domain).putExtra("reward_hours", 2) }).setup().get()

    fun result(): String? {
        // An empty task finishes only after earlier queued work, because the executor is
        // single-threaded.
        RewardExecutors.executor.submit {}.get()
        ShadowLooper.idleMainLooper(3, SECONDS)
        return ShadowToast.getTextOfLatestToast()
    }

    @Test fun backArrowWaitsWhileVerifying() {
        val a = open("")
        val back = a.findViewById<View>(com.lantato.R.id.backbutton)
        back.performClick()
        assertEquals("Please wait, verifying reward...", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        assertEquals("Invalid Token", result())
        back.performClick()
        assertTrue(a.isFinishing)
    }

    @Test fun startThenLinkBackStoresReward() {
        val a = open("1.sig")
        assertEquals("Token expired", result())
        assertEquals("00:00:00 No active reward", "${a.timerText.text} ${a.statusLabel.text}")
        a.startButton.performClick()
        val nonce = a.getSharedPreferences("reward_auth_pref", 0).getString("pending_token", "")
        assertEquals("$site/task?nonce=$nonce", Shadows.shadowOf(a).nextStartedActivity.dataString)
        val b = open("1.sig", null)
        assertEquals("Success", result())
        assertFalse(b.overlayContainer.isShown)
        // Two reward hours leave just under 02:00:00 when the timer is read.
        assertEquals("01:59:5 Reward active false", "${b.timerText.text.take(7)} ${b.statusLabel.text} ${b.startButton.isEnabled}")
    }

    @Test fun startAndVerifyFailWithoutSite() {
        val a = open("1.sig", null)
        a.startButton.performClick()
        assertEquals("No reward site", ShadowToast.getTextOfLatestToast())
        assertNull(Shadows.shadowOf(a).nextStartedActivity)
        // This unreachable domain is expected to apply to the next launch without a domain, which
        // gives "Network error".
        open("1.sig", "file:none").startButton.performClick()
        open("1.sig", null)
        assertEquals("Network error", result())
    }
}
