/*
 * Fetches the About data. With cache true it returns the last answer it fetched, if there is one;
 * otherwise it fetches and keeps the new answer. As a Dagger singleton, the kept answer is shared.
 */
package com.foodsoul.domain.command

import app.network.ApiProvider
import com.foodsoul.data.ws.response.AboutResponse
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GetAboutCommand @Inject constructor() : Command<AboutResponse> {

    /**
     * Volatile so an answer stored on one pool thread is seen by others.
     */
    @Volatile
    private var last: AboutResponse? = null

    override fun execute(cache: Boolean): AboutResponse {
        return last?.takeIf { cache }
            ?: ApiProvider.getPublicApi().getAbout(System.currentTimeMillis()).fetch().also { last = it }
    }
}
