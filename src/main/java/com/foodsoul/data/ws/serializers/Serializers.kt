package com.foodsoul.data.ws.serializers

import com.foodsoul.data.dto.FieldError
import com.foodsoul.data.dto.Image
import com.foodsoul.data.dto.about.AboutWorkTime
import com.foodsoul.data.dto.about.SocialNetwork
import com.foodsoul.data.dto.delivery.TimePeriod
import com.foodsoul.data.dto.delivery.WorkTime
import com.foodsoul.data.dto.foods.DaysOfWeek
import com.foodsoul.data.dto.settings.FBSettings
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.util.Date

// Each reads the plainest JSON form of its DTO: a DTO of one field from a JSON primitive, others from an object
abstract class Deserializer<T>(private val read: (JsonElement) -> T) : JsonDeserializer<T> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): T = read(json)
}

private val DAYS = listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun")

private fun JsonElement.string(key: String) = asJsonObject.get(key)?.takeUnless { it.isJsonNull }?.asString

// A week is an array of the hours of each day from Monday ("09:00-21:00", null when closed);
// consecutive days with the same hours are glued: "Mon-Fri 09:00-21:00, Sat 10:00-18:00"
internal fun glueWeek(json: JsonElement): String {
    val groups = mutableListOf<Triple<Int, Int, String?>>()
    json.asJsonArray.forEachIndexed { day, element ->
        val hours = element.takeUnless { it.isJsonNull }?.asString
        val last = groups.lastOrNull()
        if (last != null && last.third == hours) groups[groups.lastIndex] = last.copy(second = day)
        else groups.add(Triple(day, day, hours))
    }
    return groups.filter { it.third != null }.joinToString(", ") { (from, to, hours) ->
        (if (from == to) DAYS[from] else "${DAYS[from]}-${DAYS[to]}") + " " + hours
    }
}

class WorkTimeWeekSerializer : Deserializer<WorkTime>({ WorkTime(glueWeek(it)) })

class AboutWorkTimeWeekSerializer : Deserializer<AboutWorkTime>({ AboutWorkTime(glueWeek(it)) })

// "09:00-21:00"
class TimePeriodSerializer : Deserializer<TimePeriod>({
    val parts = it.asString.split('-')
    TimePeriod(parts.getOrNull(0)?.trim(), parts.getOrNull(1)?.trim())
})

class SocialNetworkSerializer : Deserializer<SocialNetwork>({ SocialNetwork(it.string("name"), it.string("url")) })

class ImageSerializer : Deserializer<Image>({ Image(it.asString) })

// Seconds since the epoch
class DateSerializer : Deserializer<Date>({ Date(it.asLong * 1000) })

class FBSettingsSerializer : Deserializer<FBSettings>({ FBSettings(it.asString) })

class FieldErrorSerializer : Deserializer<FieldError>({ FieldError(it.string("field"), it.string("message")) })

// An array of day numbers, 1 for Monday
class DaysOfWeekSerializer : Deserializer<DaysOfWeek>({ json -> DaysOfWeek(json.asJsonArray.map { it.asInt }) })
