/*
 * Passes a Result's value to the next handler or its Throwable to the error handler; an unset
 * handler drops it.
 */
package com.foodsoul.domain.usecase.observer

class UseCaseObserver<T> {

    private var onNext: ((T) -> Unit)? = null
    private var onError: ((Throwable) -> Unit)? = null

    fun next(block: (T) -> Unit) {
        onNext = block
    }

    fun error(block: (Throwable) -> Unit) {
        onError = block
    }

    fun onResult(result: Result<T>) {
        result.fold({ onNext?.invoke(it) }, { onError?.invoke(it) })
    }
}
