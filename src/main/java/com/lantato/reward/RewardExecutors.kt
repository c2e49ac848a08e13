/*
 * Shares one single-thread executor, so submitted tasks run in submission order.
 */
package com.lantato.reward

import java.util.concurrent.Executors

object RewardExecutors {
    val executor = Executors.newSingleThreadExecutor()

    interface TokenResultCallback {
        fun onResult(result: String)
    }
}
