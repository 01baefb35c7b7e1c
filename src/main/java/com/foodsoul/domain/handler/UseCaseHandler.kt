/*
 * Runs a use case request on the executor's pool and gives the observer its Result on the main
 * thread.
 */
package com.foodsoul.domain.handler

import com.foodsoul.domain.command.CommandExecutor
import com.foodsoul.domain.request.UseCaseRequest
import com.foodsoul.domain.usecase.observer.UseCaseObserver

object UseCaseHandler {

    fun <T> execute(request: UseCaseRequest<T>, observer: UseCaseObserver<T>) {
        CommandExecutor.background(request::execute, observer::onResult)
    }
}
