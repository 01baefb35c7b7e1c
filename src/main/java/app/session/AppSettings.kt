/*
 * Stores app settings in a private SharedPreferences file through the BasePreferences helpers.
 * Most keys pair a setter with a getter whose default applies when the key was never written.
 * Theme, analytics, regional and options settings are kept as JSON strings, with an in-memory copy
 * that only their setters fill. Many getters derive flags from the regional, bonus and theme
 * objects. Getters that check isLegacyMode choose between their own stored key and those objects,
 * and clear() wipes the file but carries a few values across the wipe.
 */
package app.session

import app.utils.RemoteConfig
import com.foodsoul.data.dto.ActivityField
import com.foodsoul.data.dto.PersonalFields
import com.foodsoul.data.dto.bonuses.BonusesSettings
import com.foodsoul.data.dto.settings.AnalyticsSettings
import com.foodsoul.data.dto.settings.OptionsSettings
import com.foodsoul.data.dto.settings.RegionalSettings
import com.foodsoul.data.dto.settings.Template
import com.foodsoul.data.dto.settings.ThemeSettings

object AppSettings : BasePreferences() {

    /**
     * Appended to the package name in BasePreferences to form the preferences file name.
     */
    override val prefName: String
        get() = "settings_pref"

    fun setSetting39(value: Boolean) {
        putBoolean("KEY_39", value)
    }
    val isSetting39: Boolean
        get() = getBoolean("KEY_39", false)

    fun setSetting38(value: Boolean) {
        putBoolean("KEY_38", value)
    }
    val isSetting38: Boolean
        get() = getBoolean("KEY_38", false)

    fun setSetting37(value: Boolean) {
        putBoolean("KEY_37", value)
    }
    val isSetting37: Boolean
        get() = getBoolean("KEY_37", false)

    /**
     * Reads KEY_40 for true and KEY_35 for false or null; both default to true when never written.
     */
    fun isSettingForValue(value: Boolean?): Boolean {
        return if (value == true) {
            getBoolean("KEY_40", true)
        } else {
            getBoolean("KEY_35", true)
        }
    }

    /**
     * Leaves the two keys opposite each other: true ends with KEY_35 true and KEY_40 false, and
     * false or null ends with KEY_40 true and KEY_35 false. The inner check writes the kept key
     * only when it is stored as false, because a missing key already reads true through
     * isSettingForValue.
     */
    fun updateSetting35And40(value: Boolean?) {
        if (value == true) {
            if (!isSettingForValue(false)) {
                putBoolean("KEY_35", true)
            }

            putBoolean("KEY_40", false)
        } else {
            if (!isSettingForValue(true)) {
                putBoolean("KEY_40", true)
            }

            putBoolean("KEY_35", false)
        }
    }

    fun setSetting6(value: Boolean) {
        putBoolean("KEY_6", value)
    }
    val isSetting6: Boolean
        get() = getBoolean("KEY_6", false)

    /**
     * The getter defaults to true, so a key never written reads true, while calling this with no
     * argument stores false.
     */
    fun setSetting7(value: Boolean = false) {
        putBoolean("KEY_7", value)
    }
    val isSetting7: Boolean
        get() = getBoolean("KEY_7", true)

    fun setSetting8Value(value: Int) {
        putInt("KEY_8", value)
    }
    val setting8Value: Int
        get() = getInt("KEY_8", 0)

    fun setSetting9Value(value: Long) {
        putLong("KEY_9", value)
    }
    val setting9Value: Long
        get() = getLong("KEY_9", 0)

    /**
     * Stores the value as given, while the legacy setter below strips every '#' before writing
     * KEY_31.
     */
    fun setSideMenuColor(value: String?) {
        putString("KEY_10", value)
    }
    fun setLegacySideMenuColor(color: String) {
        putString("KEY_31", color.replace("#", ""))
    }
    /**
     * Reads KEY_10 outside legacy mode and KEY_31 only in legacy mode.
     */
    val sideMenuColor: String?
        get() = getString(if (isLegacyMode) "KEY_31" else "KEY_10", null)

    fun setSetting14(value: Boolean) {
        putBoolean("KEY_14", value)
    }
    val isSetting14: Boolean
        get() = getBoolean("KEY_14", true)

    fun setSetting15(value: Boolean) {
        putBoolean("KEY_15", value)
    }
    val isSetting15: Boolean
        get() = getBoolean("KEY_15", false)

    fun setSetting16(value: Boolean) {
        putBoolean("KEY_16", value)
    }
    val isSetting16: Boolean
        get() = getBoolean("KEY_16", false)

    fun setSetting17Value(value: Int) {
        putInt("KEY_17", value)
    }
    val setting17Value: Int
        get() = getInt("KEY_17", 0)

    fun setSetting22(value: Boolean) {
        putBoolean("KEY_22", value)
    }
    val isSetting22: Boolean
        get() = getBoolean("KEY_22", false)

    /**
     * Only clear() resets this key, because no setter here writes false.
     */
    fun enableSetting41() {
        putBoolean("KEY_41", true)
    }
    val isSetting41: Boolean
        get() = getBoolean("KEY_41", false)

    fun setSetting25(value: Boolean) {
        putBoolean("KEY_25", value)
    }
    val isSetting25: Boolean
        get() = getBoolean("KEY_25", false)

    fun setSetting34(value: Boolean) {
        putBoolean("KEY_34", value)
    }
    /**
     * Reads KEY_34 only in legacy mode and otherwise returns false, whatever setSetting34 stored.
     */
    fun getSetting34(): Boolean {
        if (isLegacyMode) {
            return getBoolean("KEY_34", false)
        }
        return false
    }

    /**
     * Collects the names of regional fields whose group matches, in stored order and keeping
     * duplicates. Returns an empty list when the regional settings or their field list are absent.
     */
    fun getFieldNames(type: PersonalFields): ArrayList<String> = ArrayList<String>().apply {
        getRegionalSettings()
            ?.fields
            ?.forEach { if (it.group == type) add(it.name) }
    }

    /**
     * Builds the address field list anew on each call, so each check may parse the regional JSON
     * again.
     */
    fun isAddressField(key: String): Boolean {
        return with(getFieldNames(PersonalFields.ADDRESS)) {
            contains(key)
        }
    }

    /**
     * Works like getFieldNames but keeps only the fields flagged as required.
     */
    fun getRequiredFieldNames(type: PersonalFields): ArrayList<String> = ArrayList<String>().apply {
        getRegionalSettings()
            ?.fields
            ?.forEach { if (it.group == type && it.required) add(it.name) }
    }

    /**
     * Unlike the JSON caches below, this one is filled from KEY_18 on first read and then served
     * from memory.
     */
    private var siteIdCache: String? = null
    fun setSiteId(value: String?) {
        siteIdCache = value
        putString("KEY_18", value)
    }
    fun getSiteId(): String? {
        if (siteIdCache == null) {
            siteIdCache = getString("KEY_18", null)
        }
        return siteIdCache
    }

    /**
     * Only setThemeSettings sets this cache, so while it is null each getThemeSettings call parses
     * KEY_1 again. The analytics, regional and options caches work the same way.
     */
    private var themeSettingsCache: ThemeSettings? = null
    fun setThemeSettings(value: ThemeSettings?) {
        themeSettingsCache = value
        // If serialization fails, toJsonString returns null, and putString with null removes the
        // key, so a later read yields null.
        putString("KEY_1", toJsonString(value))
    }
    fun getThemeSettings(): ThemeSettings? {
        return themeSettingsCache ?: getJsonObject("KEY_1", ThemeSettings::class.java)
    }

    private var analyticsSettingsCache: AnalyticsSettings? = null
    fun setAnalyticsSettings(value: AnalyticsSettings?) {
        analyticsSettingsCache = value
        putString("KEY_2", toJsonString(value))
    }
    fun getAnalyticsSettings(): AnalyticsSettings? {
        return analyticsSettingsCache ?: getJsonObject("KEY_2", AnalyticsSettings::class.java)
    }

    private var regionalSettingsCache: RegionalSettings? = null
    fun setRegionalSettings(value: RegionalSettings?) {
        regionalSettingsCache = value
        putString("KEY_3", toJsonString(value))
    }
    fun getRegionalSettings(): RegionalSettings? {
        return regionalSettingsCache ?: getJsonObject("KEY_3", RegionalSettings::class.java)
    }

    private var optionsSettingsCache: OptionsSettings? = null
    fun setOptionsSettings(value: OptionsSettings?) {
        optionsSettingsCache = value
        putString("KEY_36", toJsonString(value))
    }
    fun getOptionsSettings(): OptionsSettings? {
        return optionsSettingsCache ?: getJsonObject("KEY_36", OptionsSettings::class.java)
    }

    fun isGeolocationMode(): Boolean {
        return getOptionsSettings()?.geolocationMode ?: false
    }

    /**
     * Returns true when the regional settings or any nested level is missing, unlike the bonus
     * flags below, which default to false.
     */
    fun isOrderCountdownEnabled(): Boolean {
        return getRegionalSettings()
                ?.info
                ?.options
                ?.orderCountdown ?: true
    }

    fun getBonusesSettings(): BonusesSettings? {
        return getRegionalSettings()?.bonusesSettings
    }

    fun isBonusesEnabled(): Boolean {
        return getBonusesSettings()?.enable == true
    }

    fun isShowBonusReports(): Boolean {
        return getBonusesSettings()?.showReports == true
    }

    /**
     * Requires both the referral flag and the general bonus flag. Each getBonusesSettings call may
     * parse the regional JSON again.
     */
    fun isReferralEnabled(): Boolean {
        return getBonusesSettings()?.referralEnable == true && getBonusesSettings()?.enable == true
    }

    fun isAccrualWithdraw(): Boolean {
        return getBonusesSettings()?.ruleSettings?.accrual?.withdraw == true
    }

    fun isAccrualDecrease(): Boolean {
        return getBonusesSettings()?.ruleSettings?.accrual?.decrease == true
    }

    fun getItemsPercent(): Double? {
        return getRegionalSettings()
                ?.bonusesSettings
                ?.ruleSettings
                ?.accrual
                ?.itemsPercent
    }

    /**
     * In legacy mode, matches the stored KEY_27 name against the enum constants ignoring case, so
     * "menu_bottom" gives MENU_BOTTOM. An empty, null or unknown name falls back to SIDE_MENU, as
     * does a missing theme outside legacy mode.
     */
    fun getTemplate(): Template {
        if (isLegacyMode) {
            val extra = getString("KEY_27", null)
            return if (extra.isNullOrEmpty()) {
                Template.SIDE_MENU
            } else {
                Template.values().firstOrNull { it.name.equals(extra, ignoreCase = true) } ?: Template.SIDE_MENU
            }
        }

        return getThemeSettings()?.template ?: Template.SIDE_MENU
    }
    fun setTemplateName(templateName: String) {
        putString("KEY_27", templateName)
    }

    fun isBottomMenuTemplate(): Boolean {
        return getTemplate() == Template.MENU_BOTTOM
    }

    /**
     * Writes only in legacy mode; otherwise the call has no effect.
     */
    fun setFieldOfActivity(field: ActivityField) {
        if (isLegacyMode) {
            putString("KEY_26", field.name)
        }
    }

    /**
     * Uses the same lookup as getTemplate, with KEY_26 as the key and FOOD_AND_DRINK as the
     * fallback.
     */
    fun getFieldOfActivity(): ActivityField {
        if (isLegacyMode) {
            val extra = getString("KEY_26", null)
            return if (extra.isNullOrEmpty()) {
                ActivityField.FOOD_AND_DRINK
            } else {
                ActivityField.values().firstOrNull { it.name.equals(extra, ignoreCase = true) } ?: ActivityField.FOOD_AND_DRINK
            }
        }

        return getThemeSettings()?.fieldOfActivity ?: ActivityField.FOOD_AND_DRINK
    }

    fun setApplicationUuid(applicationUUID: String) {
        putString("KEY_20", applicationUUID)
    }
    fun getApplicationUuid(): String? = getString("KEY_20", null)

    fun setOffersAsSeparateSection(value: Boolean) {
        putBoolean("KEY_23", value)
    }
    fun getOffersAsSeparateSection(): Boolean {
        if (isLegacyMode) {
            return getBoolean("KEY_23", false)
        }
        return getRegionalSettings()
                ?.info
                ?.options
                ?.specialOfferOptions
                ?.offersAsSeparateSection ?: false
    }

    fun setShowTitleMenu(value: Boolean) {
        putBoolean("KEY_24", value)
    }
    /**
     * Outside legacy mode, the title flag counts only when offers form a separate section;
     * otherwise this returns false.
     */
    fun getShowTitleMenu(): Boolean {
        if (isLegacyMode) {
            return getBoolean("KEY_24", false)
        }
        if (getOffersAsSeparateSection()) {
            return getRegionalSettings()
                ?.info
                ?.options
                ?.specialOfferOptions
                ?.showTitleMenu
                ?: false
        } else {
            return false
        }
    }

    fun setBoldTextSideMenu(value: Boolean) {
        putBoolean("KEY_28", value)
    }
    fun getBoldTextSideMenu(): Boolean {
        if (isLegacyMode) {
            return getBoolean("KEY_28", false)
        }

        // When the theme has no value, falls back to the remote config string, which counts as
        // true only if it equals "true" exactly.
        return getThemeSettings()?.boldTextSideMenu ?: (RemoteConfig.getString("side_menu_icons_and_titles_bold") == "true")
    }

    /**
     * Strips every '#' before storing, and a null value removes the key through putString.
     */
    fun setSideMenuTextColor(value: String?) {
        putString("KEY_32", value?.replace("#", ""))
    }
    fun getSideMenuTextColor(): String? {
        if (isLegacyMode) {
            return getString("KEY_32", null)
        }
        return getThemeSettings()?.colorScheme?.sideMenuTextColor
    }

    fun setSideMenuBackgroundColor(value: String?) {
        putString("KEY_33", value?.replace("#", ""))
    }
    fun getSideMenuBackgroundColor(): String? {
        if (isLegacyMode) {
            return getString("KEY_33", null)
        }
        return getThemeSettings()?.colorScheme?.sideMenuBackgroundColor
    }

    fun setBottomMenuBold(value: Boolean) {
        putBoolean("KEY_29", value)
    }
    fun getBottomMenuBold(): Boolean {
        if (isLegacyMode) {
            return getBoolean("KEY_29", false)
        }
        return getThemeSettings()?.bottomMenuBold ?: false
    }

    fun setBottomMenuShowTitles(value: Boolean) {
        putBoolean("KEY_30", value)
    }
    fun getBottomMenuShowTitles(): Boolean {
        if (isLegacyMode) {
            return getBoolean("KEY_30", false)
        }
        return getThemeSettings()?.bottomMenuShowTitles ?: false
    }

    var isDevMode: Boolean
        get() = getBoolean("KEY_42", false)
        set(value) = putBoolean("KEY_42", value)

    var isAboutPending: Boolean
        get() = getBoolean("KEY_43", false)
        set(value) = putBoolean("KEY_43", value)

    fun getDefaultImage(): String? {
        return getThemeSettings()?.defaultImage
    }

    /**
     * The getter returns false, so each getter that checks it reads from the theme or regional
     * objects rather than from its own key.
     */
    val isLegacyMode: Boolean
        get() = false

    /**
     * The kept values are read before super.clear(), because afterwards their keys return
     * defaults: true for KEY_7 and 0 for the two counters.
     */
    override fun clear() {
        val setting7 = isSetting7
        val setting17Value = setting17Value
        val setting8Value = setting8Value
        super.clear()
        setSetting17Value(setting17Value)
        setSetting8Value(setting8Value)

        // immediately restore some values
        setSetting7(setting7)

        // clear others
        setThemeSettings(null)
        // Besides writing the keys, these null setters reset the in-memory theme, analytics and
        // regional caches, which super.clear() does not reach.
        setAnalyticsSettings(null)
        setRegionalSettings(null)
    }

}
