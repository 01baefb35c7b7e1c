/*
 * A top-level shortcut that passes the request and the observer to the given handler's execute.
 */
package com.foodsoul.domain.handler.extensions

import com.foodsoul.domain.handler.UseCaseHandler
import com.foodsoul.domain.request.UseCaseRequest
import com.foodsoul.domain.usecase.observer.UseCaseObserver

fun <T> executeUseCase(handler: UseCaseHandler, request: UseCaseRequest<T>, observer: UseCaseObserver<T>) {
    handler.execute(request, observer)
}
