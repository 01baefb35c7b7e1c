/*
 * Work hours as one glued text, and a time period with from and to.
 */
package com.foodsoul.data.dto.delivery

class WorkTime(val daysGlued: String? = null)

class TimePeriod(val from: String? = null, val to: String? = null)
