/*
 * Routes a Result to a LoadingView: onStart may show loading, onResult hides it, then hands a
 * success to the handler or logs a failure and shows its message. Fields are read at call time, so
 * set them first.
 */
package com.foodsoul.domain.request.callback

import com.foodsoul.domain.utils.ErrorLogger

interface LoadingView {
    fun showLoading()
    fun hideLoading()
    fun showError(message: String?)
}

class ResponseCallback<T> {

    private var showProgress = false
    private var view: LoadingView? = null
    private var onSuccess: ((T) -> Unit)? = null

    fun setShowProgress(showProgress: Boolean) {
        this.showProgress = showProgress
    }

    fun setView(view: LoadingView?) {
        this.view = view
    }

    fun setOnSuccess(onSuccess: (T) -> Unit) {
        this.onSuccess = onSuccess
    }

    fun onStart() {
        if (showProgress) view?.showLoading()
    }

    fun onResult(result: Result<T>) {
        // Runs whatever showProgress was.
        view?.hideLoading()
        result
            .onSuccess { onSuccess?.invoke(it) }
            .onFailure {
                ErrorLogger.log(it)
                view?.showError(it.message)
            }
    }
}
