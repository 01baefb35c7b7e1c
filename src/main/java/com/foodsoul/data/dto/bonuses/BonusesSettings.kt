/*
 * Bonus settings; every field is nullable, so a missing value stays null.
 */
package com.foodsoul.data.dto.bonuses

class BonusesSettings(
    val enable: Boolean? = null,
    val showReports: Boolean? = null,
    val referralEnable: Boolean? = null,
    val ruleSettings: RuleSettings? = null,
) {
    class RuleSettings(val accrual: Accrual? = null)

    class Accrual(val withdraw: Boolean? = null, val decrease: Boolean? = null, val itemsPercent: Double? = null)
}
