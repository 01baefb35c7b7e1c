package com.foodsoul.domain.command

import retrofit2.Call
import retrofit2.HttpException

fun interface Command<T> {
    fun execute(cache: Boolean): T
}

// Runs the call on the current thread: the body of a successful answer, else an HttpException
fun <T> Call<T>.fetch(): T {
    val response = execute()
    return response.body() ?: throw HttpException(response)
}
