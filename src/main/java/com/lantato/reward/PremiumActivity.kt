/*
 * Shows a reward screen that takes the domain and reward hours from the launching intent or from
 * saved preferences, drives a timer held in a ViewModel, and checks a token carried in the
 * intent's data URI. The token is parsed as a number, a dot and a signature, paired with a nonce
 * stored under "pending_token", and passed to a background executor. Every outcome, early
 * rejections included, is posted to the UI 1.5 seconds later. Back is refused while a check is
 * marked as running.
 */
package com.lantato.reward

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import com.lantato.R

class PremiumActivity : AppCompatActivity() {



    companion object {
        const val STATE_IDLE = 0
    }

    lateinit var timerText: TextView
    lateinit var startButton: AppCompatButton
    lateinit var overlayContainer: FrameLayout
    lateinit var progressBar: ProgressBar
    var loadingText: TextView? = null
    lateinit var statusLabel: TextView

    var verifying = false

    fun verifyIntentToken() {
        // With no data URI this returns at once, so a plain launch never shows the overlay.
        val uri: Uri = intent.data ?: return

        // Clearing the URI first means a later call on the same intent finds no data and does not
        // check the token a second time.
        intent.data = null
        showLoading(true)

        verifying = true

        val callback = object : RewardExecutors.TokenResultCallback {
            override fun onResult(result: String) {
                // Result handling runs on the UI after a short delay
                overlayContainer.postDelayed(VerifyResultTask(this@PremiumActivity, result), 1500L);
            }
        }
        val token = uri.getQueryParameter("token")

        if (token == null || !token.contains(".")) {
            callback.onResult("Invalid Token")
            return
        }

        // With limit 2 only the first dot splits, so "42.ab.c" gives tid 42 and signature "ab.c".
        val parts = token.split(".", limit = 2)
        if (parts.size != 2) {
            callback.onResult("Invalid Token")
            return
        }
        // A non-numeric prefix such as "x.abc" is rejected as an invalid token.
        val tid: Long = try {
            parts[0].toLong()
        } catch (e: NumberFormatException) {
            callback.onResult("Invalid Token")
            return
        }
        val signature = parts[1]
        val pref: SharedPreferences = getSharedPreferences("reward_auth_pref", MODE_PRIVATE)

        // Without a stored nonce the token is reported as expired, and no background work starts.
        val nonce = pref.getString("pending_token", null) ?: run {
            callback.onResult("Token expired")
            return
        }

        val task = TokenVerifyTask(tid, callback, nonce, signature, this)
        RewardExecutors.executor.execute(task)
    }

    lateinit var timerViewModel : TimerViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium)
        findViewById<ImageView>(R.id.backbutton).setOnClickListener(BackClickListener(this))

        timerText = findViewById(R.id.tvTimer)
        startButton = findViewById(R.id.btnStartTask)
        overlayContainer = findViewById(R.id.overlayContainer)
        progressBar = findViewById(R.id.progressBar)
        loadingText = findViewById(R.id.tvLoadingText)
        statusLabel = findViewById(R.id.tvStatusLabel)

        val sp = getSharedPreferences("reward_prefs", MODE_PRIVATE)
        // The pair is saved only when a domain extra is present, with 4 hours as the default.
        if (intent.hasExtra("domain")) {
            sp.edit()
                .putString("last_domain", intent.getStringExtra("domain"))
                .putInt("last_reward_hours", intent.getIntExtra("reward_hours", 4))
                .apply()
        }
        domain = intent.getStringExtra("domain")
        rewardHours = intent.getIntExtra("reward_hours", 4)
        
        // A launch without a domain extra, such as one from a link, falls back to the last saved
        // domain and hours.
        if (domain == null){
            domain = sp.getString("last_domain", null)
            rewardHours = sp.getInt("last_reward_hours", 4)
        }
        timerViewModel = ViewModelProvider(this)[TimerViewModel::class.java]
        // The ViewModel can outlive the activity, so the old tick is removed before posting. This
        // keeps a single tick loop and points the callback at this instance.
        timerViewModel.handler.removeCallbacks(timerViewModel.tick)
        timerViewModel.timerCallback = TimerCallback(this)
        timerViewModel.handler.post(timerViewModel.tick);
        timerViewModel.state.observe(this, RewardStateObserver(this))
        startButton.setOnClickListener(StartClickListener(this))
        // Runs last so the views and listeners are ready before the overlay appears.
        verifyIntentToken()
    }

    var domain:String?=null;
    var rewardHours:Int = 0;

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so verifyIntentToken reads the new URI, not the one it has
        // already cleared.
        this.intent = intent
        verifyIntentToken()
    }

    fun showLoading(show: Boolean) {
        if (show) {
            overlayContainer.visibility = View.VISIBLE
            progressBar.visibility = View.VISIBLE
            loadingText?.apply {
                text = "Validation in progress..."
                visibility = View.VISIBLE
            }
        } else {
            overlayContainer.visibility = View.GONE
            progressBar.visibility = View.GONE
            loadingText?.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        if (verifying) {
            Toast.makeText(this, "Please wait, verifying reward...", Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed()
        }
    }
}
