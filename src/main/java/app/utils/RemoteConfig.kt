package app.utils

import com.foodsoul.domain.App
import com.foodsoul.presentation.base.navigation.Router

// The remote config service is not reached here: a key answers its in-app default, the string resource of that name
object RemoteConfig {

    private val router = Router()

    fun getRouter() = router

    fun getString(resId: Int): String = App.application.getString(resId)

    fun getString(key: String): String = with(App.application) {
        resources.getIdentifier(key, "string", packageName).takeIf { it != 0 }?.let { getString(it) } ?: ""
    }
}
