/*
 * The menu's food model. A Food offers FoodParameters, and each may carry categories of Modifiers
 * whose count fields record what the user picked. Macros holds the name and nutrition values
 * shared by modifiers and parameters. The chosen parameter is stored only as an id and looked up
 * on each read, and Food parcels itself through its Serializable form.
 */
package com.foodsoul.data.dto.foods

import android.os.Parcel
import android.os.Parcelable
import com.foodsoul.data.dto.SerializableCreator
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

open class Macros(
    var name: String? = null,
    var calories: Double? = null,
    var proteins: Double? = null,
    var fats: Double? = null,
    var carbohydrates: Double? = null,
) : Serializable

class Modifier(name: String? = null, val price: Double = 0.0, var count: Int = 0) : Macros(name)

// min and max bound the count of modifiers chosen in the category; max 0 has no limit
class CategoryModifiers(
    val name: String? = null,
    val modifiers: List<Modifier> = emptyList(),
    val min: Int = 0,
    val max: Int = 0,
) : Serializable {

    // A deep copy, through the Serializable form
    fun clone(): CategoryModifiers {
        // Serializes the whole object graph, so the copy shares no Modifier with the original and
        // count changes on one leave the other alone.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(this) }.toByteArray()
        return ObjectInputStream(ByteArrayInputStream(bytes)).readObject() as CategoryModifiers
    }
}

class FoodParameter(
    val parameterId: Int = 0,
    name: String? = null,
    val price: Double = 0.0,
    var categoryModifiers: List<CategoryModifiers>? = null,
) : Macros(name) {

    fun clearModifiers() {
        // Resets counts in place, so any other holder of these same Modifier objects sees zero
        // too.
        categoryModifiers?.forEach { category -> category.modifiers.forEach { it.count = 0 } }
    }
}

class DaysOfWeek(val days: List<Int> = emptyList())

class Food(
    val name: String? = null,
    val parameters: List<FoodParameter>? = null,
    val isOnlyInforming: Boolean = false,
) : Serializable, Parcelable {

    private var chosenId: Int? = null

    var chosenParameter: FoodParameter
        get() = parameters.orEmpty().let { list -> list.firstOrNull { it.parameterId == chosenId } ?: list.first() }
        set(value) {
            // Only the id is kept, so a parameter object from elsewhere with the same id selects
            // this food's own parameter.
            chosenId = value.parameterId
        }

    val chosenParameterId: Int
        get() = chosenParameter.parameterId

    // The count chosen on the modifiers screen, and the count put into the cart
    var modifierCount = 1
    var parameterCount = 0

    companion object CREATOR : SerializableCreator<Food>()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)
}
