/*
 * Runs commands on a cached thread pool and delivers each result on the main thread.
 */
package com.foodsoul.domain.command

import android.os.Handler
import android.os.Looper
import com.foodsoul.domain.request.callback.ResponseCallback
import java.util.concurrent.Executors

object CommandExecutor {

    private val executor = Executors.newCachedThreadPool()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun <T> execute(command: Command<T>, callback: ResponseCallback<T>, cache: Boolean) {
        // onStart runs on the caller's thread before the work is queued.
        callback.onStart()
        background({ command.execute(cache) }, callback::onResult)
    }

    // Runs the work off the main thread and answers on the main Looper
    fun <T> background(work: () -> T, answer: (Result<T>) -> Unit) {
        executor.execute {
            // Catches any exception, so a failure reaches the answer as a failed Result instead of
            // ending the pool thread.
            val result = runCatching(work)
            mainHandler.post { answer(result) }
        }
    }
}
