/*
 * The Application. In onCreate it sets the static instance and builds the Dagger component, which
 * fragments read when they are attached.
 */
package com.foodsoul.domain

import android.app.Application
import com.foodsoul.domain.di.component.AppComponent
import com.foodsoul.domain.di.component.DaggerAppComponent

class App : Application() {

    companion object {
        /**
         * Reading it before onCreate throws UninitializedPropertyAccessException.
         */
        lateinit var application: App
            private set
    }

    lateinit var appComponent: AppComponent
        private set

    override fun onCreate() {
        super.onCreate()
        application = this
        appComponent = DaggerAppComponent.create()
    }
}
