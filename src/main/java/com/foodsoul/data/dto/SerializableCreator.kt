package com.foodsoul.data.dto

import android.os.Parcel
import android.os.Parcelable

// Parcels a Serializable DTO through its Serializable form
open class SerializableCreator<T> : Parcelable.Creator<T> {

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun createFromParcel(source: Parcel) = source.readSerializable() as T

    override fun newArray(size: Int) = arrayOfNulls<Any>(size) as Array<T>
}
