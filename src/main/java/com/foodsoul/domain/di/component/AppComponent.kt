/*
 * Dagger component that injects the three fragments. Singleton scope keeps one GetAboutCommand per
 * component.
 */
package com.foodsoul.domain.di.component

import app.feature.about.AboutFragment
import app.geosearch.GeoSearchFragment
import app.menu.modifiers.ModifiersFragment
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component
interface AppComponent {

    fun inject(fragment: AboutFragment)

    fun inject(fragment: GeoSearchFragment)

    fun injectFragment(fragment: ModifiersFragment)
}
