package com.foodsoul.domain.delegates

object CachedValueFactory {

    // The value is computed on first use and kept
    fun <T> create(initializer: () -> T): Lazy<T> = lazy(initializer)
}
