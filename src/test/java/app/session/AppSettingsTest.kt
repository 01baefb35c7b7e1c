/*
 * Checks that theme and regional settings survive losing their in-memory caches by being read back
 * from stored JSON, and the defaults returned when nothing is stored. Also checks that
 * updateSetting35And40 keeps its two flags opposite, and which values clear() resets and which it
 * keeps.
 */
package app.session

import app.resetApp
import com.foodsoul.data.dto.ActivityField
import com.foodsoul.data.dto.PersonalFields
import com.foodsoul.data.dto.settings.RegionalSettings
import com.foodsoul.data.dto.settings.Template
import com.foodsoul.data.dto.settings.ThemeSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppSettingsTest {

    @Before
    fun setUp() = resetApp()

    @Test
    fun settingsStoredAsJsonAreReadBackOnceTheInMemoryCopyIsGone() {
        AppSettings.setThemeSettings(ThemeSettings(Template.MENU_BOTTOM, bottomMenuBold = true, defaultImage = "https://img/d.png"))
        AppSettings.setRegionalSettings(RegionalSettings(
            listOf(RegionalSettings.Field("street", PersonalFields.ADDRESS, true), RegionalSettings.Field("flat", PersonalFields.ADDRESS)),
            RegionalSettings.Info(RegionalSettings.Options(RegionalSettings.SpecialOfferOptions(true, true), false)),
        ))
        // Nulling the private caches by reflection makes every getter below parse the stored JSON
        // again; otherwise the asserts would only read the objects just set.
        listOf("themeSettingsCache", "regionalSettingsCache").forEach {
            AppSettings::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }

        assertTrue(AppSettings.isBottomMenuTemplate())
        assertTrue(AppSettings.getBottomMenuBold())
        assertEquals("https://img/d.png", AppSettings.getDefaultImage())
        assertEquals(listOf("street"), AppSettings.getRequiredFieldNames(PersonalFields.ADDRESS))
        assertTrue(AppSettings.isAddressField("flat"))
        assertTrue(AppSettings.getOffersAsSeparateSection())
        assertTrue(AppSettings.getShowTitleMenu())
        assertFalse(AppSettings.isOrderCountdownEnabled())
    }

    @Test
    fun withoutSettingsTheFallbacksHold() {
        // Nothing has been stored since resetApp, so each getter returns its own fallback.
        assertEquals(Template.SIDE_MENU, AppSettings.getTemplate())
        assertEquals(ActivityField.FOOD_AND_DRINK, AppSettings.getFieldOfActivity())
        assertFalse(AppSettings.getBoldTextSideMenu())
        assertFalse(AppSettings.getShowTitleMenu())
        assertTrue(AppSettings.isOrderCountdownEnabled())
    }

    @Test
    fun settings35And40AreNeverBothOff() {
        AppSettings.updateSetting35And40(true)
        // Each pair is (result for true, result for false). Passing true turns the false side on
        // and the true side off, and a later true after false flips it back.
        assertEquals(false to true, AppSettings.isSettingForValue(true) to AppSettings.isSettingForValue(false))
        AppSettings.updateSetting35And40(false)
        assertEquals(true to false, AppSettings.isSettingForValue(true) to AppSettings.isSettingForValue(false))
        AppSettings.updateSetting35And40(true)
        assertEquals(false to true, AppSettings.isSettingForValue(true) to AppSettings.isSettingForValue(false))
    }

    @Test
    fun clearingKeepsWhatItRestores() {
        AppSettings.setSetting7(false)
        AppSettings.setSetting8Value(8)
        AppSettings.setSetting17Value(17)
        AppSettings.setSetting6(true)
        AppSettings.isDevMode = true
        AppSettings.setThemeSettings(ThemeSettings(Template.MENU_BOTTOM))
        // Six values are set before clear; the asserts expect dev mode, setting 6 and the theme
        // reset, while settings 7, 8 and 17 keep what was set.
        AppSettings.clear()

        assertFalse(AppSettings.isSetting7)
        assertEquals(8, AppSettings.setting8Value)
        assertEquals(17, AppSettings.setting17Value)
        assertFalse(AppSettings.isSetting6)
        assertFalse(AppSettings.isDevMode)
        assertNull(AppSettings.getThemeSettings())
    }
}
