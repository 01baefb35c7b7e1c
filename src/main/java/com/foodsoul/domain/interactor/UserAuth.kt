/*
 * Reports whether the user session is logged in.
 */
package com.foodsoul.domain.interactor

import app.session.UserSession

object UserAuth {

    fun isAuthorized() = UserSession.isLoggedIn
}
