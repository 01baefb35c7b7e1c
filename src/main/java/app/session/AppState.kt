/*
 * Keeps the chosen city and branch in memory. The subdomain is the branch's own when it is
 * non-empty, otherwise the app's resource default.
 */
package app.session

import com.foodsoul.data.dto.locations.Branch
import com.foodsoul.data.dto.locations.City
import com.foodsoul.domain.App
import kz.FoodSoul.AlmatyAdalCatering.R

// The city and branch the app works with
object AppState {

    var city: City? = null

    var branch: Branch? = null

    fun getSubdomain(): String = App.application.getString(R.string.subdomain)

    fun getAltSubdomain(): String = branch?.subdomain?.takeIf { it.isNotEmpty() } ?: getSubdomain()
}
