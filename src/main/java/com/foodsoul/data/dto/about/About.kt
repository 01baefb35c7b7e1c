/*
 * DTOs for the About screen's description, work time text and social links.
 */
package com.foodsoul.data.dto.about

class About(val description: String? = null)

class AboutWorkTime(val daysGlued: String? = null)

class SocialNetwork(val name: String? = null, val url: String? = null)
