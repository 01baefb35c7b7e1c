/*
 * Settings DTOs for the app's look, its regional fields and its options. Every field is nullable
 * or has a default, so a missing value stays null or takes that default.
 */
package com.foodsoul.data.dto.settings

import com.foodsoul.data.dto.ActivityField
import com.foodsoul.data.dto.PersonalFields
import com.foodsoul.data.dto.bonuses.BonusesSettings

enum class Template {
    SIDE_MENU,
    MENU_BOTTOM,
}

/**
 * Layout template, field of activity and menu style flags; all are null unless set.
 */
class ThemeSettings(
    val template: Template? = null,
    val fieldOfActivity: ActivityField? = null,
    val boldTextSideMenu: Boolean? = null,
    val colorScheme: ColorScheme? = null,
    val bottomMenuBold: Boolean? = null,
    val bottomMenuShowTitles: Boolean? = null,
    val defaultImage: String? = null,
) {
    /**
     * Colors kept as strings; nothing here parses them.
     */
    class ColorScheme(val sideMenuTextColor: String? = null, val sideMenuBackgroundColor: String? = null)
}

class RegionalSettings(
    val fields: List<Field>? = null,
    val info: Info? = null,
    val bonusesSettings: BonusesSettings? = null,
) {
    /**
     * A personal field's name, the group it belongs to, and whether it must be filled in.
     */
    class Field(val name: String = "", val group: PersonalFields? = null, val required: Boolean = false)

    class Info(val options: Options? = null)

    /**
     * Nested options for special offers and the order countdown.
     */
    class Options(val specialOfferOptions: SpecialOfferOptions? = null, val orderCountdown: Boolean? = null)

    class SpecialOfferOptions(val offersAsSeparateSection: Boolean? = null, val showTitleMenu: Boolean? = null)
}

class OptionsSettings(val geolocationMode: Boolean? = null)

/**
 * Has no fields.
 */
class AnalyticsSettings

class FBSettings(val appId: String? = null)
